/*
 * Handles the address list's buttons: type 0 closes the list, and any other type opens the add
 * address screen with the extra addType set to 1.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View

/**
 * 按钮点击监听器
 */
class ShoppingAddressListClickListener(private val activity: ShoppingAddressListActivity, private val type:Int): (View) -> Unit {
    override fun invoke(view: View) {
        with(activity){
            when (type) {
                0 -> {
                    finish()
                }
                else -> {
                    val intent = Intent(activity,ShoppingAddAddressActivity::class.java)
                    intent.putExtra("addType",1)
                    startActivity(intent)
                }
            }
        }
    }


}
