/*
 * Turns a RadioGroup check change into a zero-based index for a selector popup: the checked button
 * id is matched against that popup's fixed button ids, the position goes to its onSelected, and
 * popup.e() is called. The popup is cast to the concrete type chosen by kind, so pairing a kind
 * with the other popup type throws ClassCastException on the first change.
 */
package com.android.youtao.cachito.ui.popup

import android.widget.RadioGroup
import com.android.youtao.cachito.R
import com.lxj.xpopup.core.AttachPopupView

// kind 0 serves MotorSelectorPopup, any other kind serves Sk4EnterSelectorPopup
class SelectorListener(private val popup: AttachPopupView, private val kind: Int) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (kind) {
            0 -> {
                // The cast also smart-casts popup so onSelected and e() resolve on
                // MotorSelectorPopup.
                popup as MotorSelectorPopup
                // An id other than the five motor buttons reports nothing, but e() is still
                // called.
                when (checkedId) {
                    R.id.rb_motor_1 -> {
                        popup.onSelected(0)
                    }

                    R.id.rb_motor_2 -> {
                        popup.onSelected(1)
                    }

                    R.id.rb_motor_3 -> {
                        popup.onSelected(2)
                    }

                    R.id.rb_motor_4 -> {
                        popup.onSelected(3)
                    }

                    R.id.rb_motor_5 -> {
                        popup.onSelected(4)
                    }
                }
                popup.e()
            }

            else -> {
                popup as Sk4EnterSelectorPopup
                // rb_enter_1 to rb_enter_6 map to 0 to 5, so checking rb_enter_4 passes 3; this
                // must stay the inverse of the index-to-id mapping in Sk4EnterSelectorPopup.n().
                when (checkedId) {
                    R.id.rb_enter_1 -> {
                        popup.onSelected(0)
                    }

                    R.id.rb_enter_2 -> {
                        popup.onSelected(1)
                    }

                    R.id.rb_enter_3 -> {
                        popup.onSelected(2)
                    }

                    R.id.rb_enter_4 -> {
                        popup.onSelected(3)
                    }

                    R.id.rb_enter_5 -> {
                        popup.onSelected(4)
                    }

                    R.id.rb_enter_6 -> {
                        popup.onSelected(5)
                    }
                }
                popup.e()
            }
        }

    }
}
