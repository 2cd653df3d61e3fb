/*
 * Handles a view click for AgreeXieyiPopup: action 0 passes false to the popup's callback, any
 * other action passes true, and popup.e() follows either way.
 */
package com.android.youtao.cachito.ui.popup

import android.view.View

class AgreeXieyiClickListener(private val popup: AgreeXieyiPopup, private val action: Int) :
    (View) -> Unit {

    override fun invoke(view: View) {
        when (action) {
            0 -> {
                popup.callback(false)
                popup.e()
            }

            else -> {
                popup.callback(true)
                popup.e()
            }
        }
    }
}
