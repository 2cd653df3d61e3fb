/*
 * Handles child-view clicks in two list screens, chosen by the type code. Codes 0 to 4 drive the
 * shopping cart: show product detail, toggle the check mark, decrease, increase and delete. Any
 * other code opens the add-address screen with the tapped address. Each branch looks the item up
 * in the activity's own adapter and does nothing when it is null. Network results arrive through
 * shopStartGET or shopStartPOST callbacks, are posted into LiveData, and are handled by observers
 * tied to the cart activity's lifecycle that receive the current item and the tapped view.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.ProductDetail
import com.android.youtao.cachito.data.ShopDetail
import com.android.youtao.cachito.net.shopStartGET
import com.android.youtao.cachito.net.shopStartPOST
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.MessageDialog

/**
 * The activity must be a ShoppingCartActivity for types 0 to 4 and a ShoppingAddressListActivity
 * otherwise, or the cast throws ClassCastException.
 */
class ShoppingItemClickListener<T : Any>(private val activity: BaseViewBindingActivity<*>, private val type: Int) : BaseQuickAdapter.OnItemChildClickListener<T> {
    override fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        when (type) {
            0 -> {
                val cartActivity = activity as ShoppingCartActivity
                val currentItem = cartActivity.adapter.getItem(position)
                if (currentItem != null) {
                    val model = cartActivity.viewModel
                    val productId = currentItem.productId
                    // Product details are requested once per product and then served from the cache;
                    // a request that yields no detail is dropped from the cache so a later tap retries
                    val cache = model.productDetailCache
                    var productData = cache[productId]
                    if (productData == null) {
                        val newData = MutableLiveData<ProductDetail>()
                        productData = newData
                        // The callback posts the detail, or null, to the LiveData; a null is still
                        // posted so the current observer is notified.
                        model.viewModelScope.shopStartGET("/product/detail?productId=$productId&onSale=true") { detail: ShopDetail? ->
                            val productDetail = detail?.data?.productDetail
                            // The identity check drops only this request's entry; if the cache
                            // already holds another LiveData for the product, that one is kept.
                            if (productDetail == null && cache[productId] === newData) {
                                cache.remove(productId)
                            }
                            newData.postValue(productDetail)
                        }
                        // The LiveData is cached under the product id, so a later tap finds it and
                        // does not send a new request.
                        cache[productId] = newData
                    }
                    // Every tap replaces the previous observer tied to the activity lifecycle. If
                    // the cached LiveData already holds a detail, the new observer receives it at
                    // once.
                    productData.removeObservers(cartActivity)
                    productData.observe(cartActivity, ProductDetailObserver(currentItem, cartActivity, view))
                }
            }
            1 -> {
                val cartActivity = activity as ShoppingCartActivity
                val currentItem = cartActivity.adapter.getItem(position)
                if (currentItem != null) {
                    val checked = currentItem.checked
                    val model = cartActivity.viewModel
                    // Each tap creates a new LiveData and sends a new POST, asking for the
                    // opposite of the item's current checked state.
                    val checkResult = MutableLiveData<Any?>()
                    val params = mutableMapOf<String, Any>(
                        "itemIds" to arrayOf(currentItem.id),
                        "isCheck" to !checked
                    )
                    model.viewModelScope.shopStartPOST("/cachito/api/shoppingcart/check", params) { result: Any? ->
                        checkResult.postValue(result)
                    }
                    // The observer gets the checked value read before the request, not the toggled
                    // one.
                    checkResult.observe(cartActivity, CartCheckResultObserver(currentItem, checked, view, cartActivity))
                }
            }
            2 -> {
                val cartActivity = activity as ShoppingCartActivity
                val currentItem = cartActivity.adapter.getItem(position)
                if (currentItem != null) {
                    // Example: quantity 3 becomes 2 via updateCartItem. At quantity 1 the item is
                    // not reduced to 0; instead a delete confirmation is shown, and its OK handler
                    // gets the item and its position.
                    if (currentItem.quantity > 1) {
                        cartActivity.updateCartItem(currentItem, currentItem.quantity - 1, view)
                    } else {
                        MessageDialog.show(cartActivity.getString(R.string.common_tips), cartActivity.getString(R.string.shopping_confirm_delete_product), cartActivity.getString(R.string.common_confirm), cartActivity.getString(R.string.common_cancel))
                            .setOkButton(CartDeleteDialogListener(cartActivity, currentItem, position))
                    }
                }
            }
            3 -> {
                val cartActivity = activity as ShoppingCartActivity
                val currentItem = cartActivity.adapter.getItem(position)
                if (currentItem != null) {
                    cartActivity.updateCartItem(currentItem, currentItem.quantity + 1, view)
                }
            }
            4 -> {
                val cartActivity = activity as ShoppingCartActivity
                val currentItem = cartActivity.adapter.getItem(position)
                if (currentItem != null) {
                    // Deletes by position and cart item id at once, with no confirmation, unlike
                    // the decrease path.
                    cartActivity.deleteItem(position, currentItem.id)
                }
            }
            else -> {
                val addressActivity = activity as ShoppingAddressListActivity
                val item = addressActivity.adapter.getItem(position)
                if (item != null) {
                    val intent = Intent(addressActivity, ShoppingAddAddressActivity::class.java)
                    // addType 2 and the tapped address item are put on the intent for the
                    // add-address screen.
                    intent.putExtra("addType", 2)
                    intent.putExtra("address", item)
                    addressActivity.startActivity(intent)
                }
            }
        }
    }
}
