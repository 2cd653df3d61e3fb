package com.android.youtao.cachito.data

/**
 * Reply of /cachito/api/user/shippingAddress/list. The key is spelled shippingAddresss.
 */
data class Address(val data: AddressData? = null) : BaseResult()

data class AddressData(
    val shippingAddresss: List<ShippingAddress>? = null
)
