/*
 * Backs the shopping cart screens: each public method makes a new MutableLiveData, starts its
 * request in viewModelScope and returns the LiveData at once for the caller to observe. Listing,
 * adding and deleting run on the IO dispatcher through helpers, while editing and counting use
 * shopStartPOST and shopStartGET with inline Response callbacks.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.base.BaseViewModel
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.CartListResult
import com.android.youtao.cachito.data.ProductDetail
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.shopStartGET
import com.android.youtao.cachito.net.shopStartPOST
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShoppingViewModel : BaseViewModel() {

    private val pendingRequests = LinkedHashMap<Any, Any>()

    /** Product details fetched for the cart's spec dialog, by product id (ShoppingItemClickListener). */
    val productDetailCache = mutableMapOf<Long, MutableLiveData<ProductDetail>>()

    fun loadCartList(): MutableLiveData<CartListData> {
        val response = MutableLiveData<CartListData>()
        viewModelScope.launch(Dispatchers.IO) {
            loadCartList(response)
        }
        return response
    }

    /** Adds a model of a product to the cart. Observers get (success, message to show). */
    fun addToCart(productId: Long, modelId: Long, count: Int): MutableLiveData<Pair<Boolean, String>> {
        val response = MutableLiveData<Pair<Boolean, String>>()
        // For productId 5, modelId 7 and count 2, the JSON body is {productId:5, productModelId:7,
        // count:2}.
        val requestBody = mutableMapOf("productId" to productId, "productModelId" to modelId, "count" to count)
        viewModelScope.launch(Dispatchers.IO) {
            addToCartPost("/cachito/api/shoppingcart/add", requestBody, AddToCartCallback(response))
        }
        return response
    }

    /** Removes a cart line. Observers get (success, message to show). */
    fun deleteCartGoods(itemId: Long): MutableLiveData<Pair<Boolean, String>> {
        val response = MutableLiveData<Pair<Boolean, String>>()
        // One-element array, so itemId 42 sends {itemIds:[42]} and removes only that line.
        val requestBody = mutableMapOf("itemIds" to arrayOf(itemId))
        viewModelScope.launch(Dispatchers.IO) {
            deleteCartRequest("/cachito/api/shoppingcart/delete", requestBody, DeleteCartCallback(response))
        }
        return response
    }

    /**
     * Changes the count or model of a cart line; observers get (true, "") or (false, message).
     */
    fun editCartGoods(count: Int, itemId: Long, productModelId: Long): MutableLiveData<Pair<Boolean, String>> {
        val response = MutableLiveData<Pair<Boolean, String>>()
        val requestBody = mutableMapOf("itemId" to itemId, "productModelId" to productModelId, "count" to count)
        // Success ignores the returned body and only signals true with an empty message.
        val callback = object : Response<BaseResult>() {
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

    fun getCartCount(): MutableLiveData<Int> {
        val response = MutableLiveData<Int>()
        val callback = object : Response<BaseResult>() {
            // A reply that is not a CartListResult, or that has a null anywhere on the path to the
            // item list, counts as 0.
            override fun success(result: BaseResult) {
                // The cart count is the number of entries in the returned cart list
                response.value = (result as? CartListResult)?.data?.shoppingCartVo?.shoppingCartItems?.size ?: 0
            }

            override fun fail(message: String) {
                // Failure reports 0 rather than leaving the value unset, so observers still get a
                // number.
                response.value = 0
            }
        }
        viewModelScope.shopStartGET<CartListResult>("/cachito/api/shoppingcart/list", callback)
        return response
    }

    /**
     * Payload of loadCartList: the cart items paired with the usable coupon list.
     */
    data class CartListData(
        val items: List<com.android.youtao.cachito.data.ShoppingCartItem>,
        val usableCoupons: List<com.android.youtao.cachito.data.CouponInfo>
    )
}
