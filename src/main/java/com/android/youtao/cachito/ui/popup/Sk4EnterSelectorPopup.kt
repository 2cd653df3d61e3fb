/*
 * Attach-style popup offering six entry options as radio buttons. n() checks the button matching
 * selectedIndex, then attaches a SelectorListener of kind 1 that turns later checks back into
 * indexes for onSelected, and makes a debounced title tap call e().
 */
package com.android.youtao.cachito.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RadioGroup
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
class Sk4EnterSelectorPopup(
    context: Context,
    val selectedIndex: Int,
    val onSelected: (Int) -> Unit = { },
) : AttachPopupView(context) {

    companion object {

        const val defaultIndex = 0
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_sk4_enter_selector
    }

    override fun n() {
        val rg = findViewById<RadioGroup>(R.id.rg_enter)!!
        // A selectedIndex outside 0..5 leaves no button checked.
        when (selectedIndex) {
            0 -> rg.check(R.id.rb_enter_1)
            1 -> rg.check(R.id.rb_enter_2)
            2 -> rg.check(R.id.rb_enter_3)
            3 -> rg.check(R.id.rb_enter_4)
            4 -> rg.check(R.id.rb_enter_5)
            5 -> rg.check(R.id.rb_enter_6)
        }
        // Attaching the listener only after the initial check keeps that preselection from firing
        // onSelected and e().
        rg.setOnCheckedChangeListener(SelectorListener(this, 1))
        findViewById<View>(R.id.tv_title)!!.setOnDebouncedClick {
            this@Sk4EnterSelectorPopup.e()
        }
    }


}
