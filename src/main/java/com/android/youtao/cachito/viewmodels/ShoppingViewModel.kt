package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.base.BaseViewModel
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShoppingViewModel : BaseViewModel() {

    private val pendingRequests = LinkedHashMap<Any, Any>()

    fun carList(): MutableLiveData<CartListData> {
        val response = MutableLiveData<CartListData>()
        viewModelScope.launch(Dispatchers.IO) {
        }
        return response
    }

    /**
     * Sets the cart line to count. Observers get (true, "") on success, or (false, message) with
     * the server's message on failure.
     */
    fun editCartGoods(count: Int, itemId: Long, productModelId: Long): MutableLiveData<Pair<Boolean, String>> {
        val response = MutableLiveData<Pair<Boolean, String>>()
        val requestBody = mutableMapOf("itemId" to itemId, "productModelId" to productModelId, "count" to count)
        val callback = object : Response {
            override fun success(result: BaseResult) {
                response.value = Pair(true, "")
            }

            override fun fail(message: String) {
                response.value = Pair(false, message)
            }
        }
        viewModelScope.shopStartPOST<Result>("/cachito/api/shoppingcart/edit", requestBody, callback)
        return response
    }

    /**
     * The count is the number of cart entries, not the sum of quantities. Three entries with count
     * 2 each give 3, not 6.
     */
    fun getCartCount(): MutableLiveData<Int> {
        val response = MutableLiveData<Int>()
        val callback = object : Response {
            override fun success(result: BaseResult) {
                // The cart count is the number of entries in the returned cart list
                response.value = ((result as? Result)?.data as? List<*>)?.size ?: 0
            }

            override fun fail(message: String) {
                // A failed request reports 0, so observers always receive a number.
                response.value = 0
            }
        }
        viewModelScope.shopStartGET<Result>("/cachito/api/shoppingcart/list", callback)
        return response
    }

    data class CartListData(
        val items: List<com.android.youtao.cachito.data.ShoppingCartItem>,
        val usableCoupons: List<com.android.youtao.cachito.data.CouponInfo>
    )
}
