/*
 * Fills the pay-order screen's address area from an Address result, using the first shipping
 * address and storing its id on the activity's buy request.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Address
import com.android.youtao.cachito.net.Response

class LoadAdsResponse(private val activity: ShoppingPayOrderActivity) : Response<Any>() {

    override fun success(t: Any) {
        // Throws ClassCastException if the result is not an Address.
        val address: Address = t as Address
        val addresses = address.data?.shippingAddresss ?: emptyList()
        if (addresses.isNotEmpty()) {
            val address1 = addresses.first()
            activity.buyReq.shippingAddressId = address1.id
            activity.binding.userAddress.text = address1.provinceName + address1.cityName +
                    address1.districtName + address1.addressDetail
            activity.binding.userPhoneAndName.text =
                address1.receiverName + "  " + address1.receiverPhone
        } else {
            // With no address, the screen prompts the user to add one, and buyReq's address id
            // stays as it was.
            activity.binding.userAddress.text = activity.getString(R.string.shopping_add_address)
            activity.binding.userPhoneAndName.text = ""
        }
    }
}
