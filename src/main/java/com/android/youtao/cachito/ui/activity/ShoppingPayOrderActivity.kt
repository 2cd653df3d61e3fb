/*
 * Loads a points balance and address data from the shop host over HTTP and shows the balance in
 * the page. Both requests build a GET with two Cookie headers, treat a non-success status as an
 * error, and parse the body string with the shared Gson instance. A parse error becomes null, and
 * any other error is printed and also turned into null, so consumers see failure only as a null
 * value.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.Address
import com.android.youtao.cachito.data.Integral
import com.android.youtao.cachito.databinding.ActivityShoppingOrderPayBinding
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShoppingPayOrderActivity : BaseViewBindingActivity<ActivityShoppingOrderPayBinding>() {

    /**
     * Sends the request off the launch in lifecycleScope and reports through the local Response
     * object, whose success stores the integral in totalPrice and renders it.
     */
    private fun getIntegral(path: String) {

        val response = object : Response<Integral>() {
            override fun success(t: Integral) {
                totalPrice = t.data.integral
                // A productType of 2 shows the bare formatted amount with no click handler; any
                // other value shows the deductible-points text and attaches a debounced handler
                // created with 1.
                if (productType == 2) {
                    binding.jifenTv.text = totalPrice.formatPrice()
                } else {
                    binding.jifenTv.text =
                        getString(R.string.shopping_deductible_points, totalPrice.formatPrice())
                    binding.jifenTv.setOnDebouncedClick(
                        clickHandler = ShoppingPayClickHandler(this@ShoppingPayOrderActivity, 1)
                    )
                }
            }
        }

        lifecycleScope.launch {
            val type = object : TypeToken<Integral>() {}.type
            flow {
                // The session and the account are sent as two separate Cookie headers
                val httpResponse = CsGO.client.prepareGet(CsGO.shop_host + path) {
                    header(HttpHeaders.Cookie, "SESS=$userToken")
                    header(HttpHeaders.Cookie, "user_id=$userAccount")
                }
                    .execute()
                // The thrown exception is caught by the catch below, so a non-success status ends
                // up as null.
                if (!httpResponse.status.isSuccess()) {
                    throw Exception("failed with status: ${httpResponse.status}")
                }
                emit(httpResponse.body<String>())
            }
                .map { json ->
                    try {
                        // Malformed JSON yields null here, giving the same outcome as a network
                        // failure.
                        GsonFactory.getSingletonGson().fromJson<Integral>(json, type)
                    } catch (e: Exception) {
                        null
                    }
                }
                .catch {
                    it.printStackTrace()
                    // The catch covers only the upstream flow and map; emitting null lets collect
                    // still run once and report failure.
                    emit(null)
                }.collect {
                    // The view is updated on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        // Success needs both a parsed object and code 0; otherwise fail receives
                        // the message or an empty string.
                        if (it != null && it.code == 0)
                            response.success(it)
                        else
                            response.fail(it?.message ?: "")
                    }
                }
        }
    }

    /**
     * Returns a cold flow, so no request is sent until it is collected; it emits one Address or
     * null.
     */
    private fun loadAdsList(path: String): kotlinx.coroutines.flow.Flow<Address?> {
        val type = object : TypeToken<Address>() {}.type
        return flow {
            // The session and the account are sent as two separate Cookie headers
            val httpResponse = CsGO.client.prepareGet(CsGO.shop_host + path) {
                header(HttpHeaders.Cookie, "SESS=$userToken")
                header(HttpHeaders.Cookie, "user_id=$userAccount")
            }
                .execute()
            if (!httpResponse.status.isSuccess()) {
                throw Exception("failed with status: ${httpResponse.status}")
            }
            emit(httpResponse.body<String>())
        }
            .map { json ->
                try {
                    GsonFactory.getSingletonGson().fromJson<Address>(json, type)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                // Network and status errors are printed and turned into a single null.
                it.printStackTrace()
                emit(null)
            }
    }

}
