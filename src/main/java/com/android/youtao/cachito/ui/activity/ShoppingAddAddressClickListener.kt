/*
 * Handles the address add screen's clicks: type 0 opens a city picker whose choice goes to
 * CityPickerListener, and any other type runs the submit button's own click handling.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import com.kongzue.dialogx.citypicker.CityPickerDialog

/**
 * 收货地址添加界面点击监听器
 */
class ShoppingAddAddressClickListener(
    private val activity: ShoppingAddAddressActivity,
    private val type: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        with(activity) {
            when (type) {
                0 -> {
                    // "选择省/直辖市/市/区/县/镇/乡"点击事件
                    CityPickerDialog().show(CityPickerListener(activity))
                }
                else -> {
                    // performClick reuses the listener already on the submit button, so both entry
                    // points share one submit path.
                    binding.btnSubmit.performClick()
                }
            }
        }
    }
}
