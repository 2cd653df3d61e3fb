/*
 * Loads the shopping cart, decodes it and posts its items and usable coupons to LiveData,
 * reordering items so buyable ones come first.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.shopGet
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun loadCartList(liveData: MutableLiveData<ShoppingViewModel.CartListData>) {
    // Any request or decode error becomes a null element, so the chain yields null and both lists
    // fall back to empty.
    val shoppingCartVo =
        CartListFlow(
            CsGO.shopGet(
                "/cachito/api/shoppingcart/list",
                getUserToken(),
                getUserAccount()
            ), CartListType().type
        )
            .catch { cause -> onCartListError(cause) }
            .firstOrNull()
            ?.data
            ?.shoppingCartVo
    val cartItems = shoppingCartVo?.shoppingCartItems ?: emptyList()
    val coupons = shoppingCartVo?.usableCoupons ?: emptyList()

    // Items that can be bought come first; unavailable ones are unchecked and moved to the end
    cartItems
        .partition { it.onSale && it.inventory > 0 }
        .let {
            // This mutates the items themselves; e.g. [A buyable, B out of stock, C buyable] posts
            // [A, C, B] with B unchecked.
            it.second.forEach { item -> item.checked = false }
            it.first + it.second
        }
        .also {
            liveData.postValue(ShoppingViewModel.CartListData(it, coupons))
        }
}
