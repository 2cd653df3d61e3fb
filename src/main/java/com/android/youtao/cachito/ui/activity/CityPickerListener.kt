/*
 * Handles the region picker's selection by showing the chosen province, city and district in the
 * form and storing them on the activity.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import com.kongzue.dialogx.citypicker.interfaces.OnCitySelected

class CityPickerListener(
    private val activity: ShoppingAddAddressActivity
) : OnCitySelected() {

    @SuppressLint("SetTextI18n")
    override fun onSelect(
        text: String,
        province: String,
        city: String,
        district: String
    ) {
        activity.binding.tvRegion.text = "$province $city $district"
        // Submit validation and the save request read these three fields.
        activity.run {
            this.province = province
            this.city = city
            this.district = district
        }
    }
}
