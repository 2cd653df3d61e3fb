/*
 * Shows an attached popup with five radio buttons for choosing a motor by index 0 to 4. The
 * incoming index is checked before the change listener is attached, so only a choice made by the
 * user triggers onSelected and closes the popup. Tapping the title closes the popup without
 * reporting anything.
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
class MotorSelectorPopup(
    context: Context,
    private val index: Int,
    val onSelected: (Int) -> Unit = {},
) : AttachPopupView(context) {

    companion object {
        const val UNSET_VALUE = 0
    }

    override fun getImplLayoutId(): Int = R.layout.popup_motor_selector

    override fun n() {
        val rb = findViewById<RadioGroup>(R.id.rg_motor)!!
        // An index outside 0 to 4 leaves no button checked.
        when(index) {
            0 -> rb.check(R.id.rb_motor_1)
            1 -> rb.check(R.id.rb_motor_2)
            2 -> rb.check(R.id.rb_motor_3)
            3 -> rb.check(R.id.rb_motor_4)
            4 -> rb.check(R.id.rb_motor_5)
        }
        rb.setOnCheckedChangeListener { group, checkedId ->
            val selected = when (checkedId) {
                R.id.rb_motor_1 -> 0
                R.id.rb_motor_2 -> 1
                R.id.rb_motor_3 -> 2
                R.id.rb_motor_4 -> 3
                R.id.rb_motor_5 -> 4
                else -> 0
            }
            onSelected(selected)
            dismiss()
        }
        findViewById<View>(R.id.tv_title)!!.setOnDebouncedClick { dismiss() }
    }

}
