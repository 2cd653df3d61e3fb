/*
 * Handles shopping-mall screen events by type. Type 0 updates the cart badge from an Int count,
 * and any other type opens the cart screen.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.visible
import kotlin.jvm.functions.Function1

class ShoppingMallListener(val activity: ShoppingMallActivity,val type:Int) :Function1<Any?,Unit>{

    override fun invoke(p1: Any?) {

        when(type){

            0->{
                // Counts over 99 show as 99+, so 150 shows 99+. A count of 0 or less hides the
                // badge.
                if ((p1 as Int)>0){
                    activity.binding.tvCartCount.visible()
                    activity.binding.tvCartCount.text = if (p1 > 99) "99+" else p1.toString()
                }else{
                    activity.binding.tvCartCount.gone()
                }

            }
            1->{
                activity.startActivity(Intent(activity,ShoppingCartActivity::class.java))

            }
            else->{
               activity.startActivity(Intent(activity,ShoppingCartActivity::class.java))
            }
        }

    }

}
