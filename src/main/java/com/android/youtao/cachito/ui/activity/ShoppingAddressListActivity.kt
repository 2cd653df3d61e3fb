/*
 * Shows the signed-in user's shipping addresses in a list with loading, error and empty states,
 * and deletes entries on request. initView attaches the adapter and loads the list, and onRestart
 * loads it again. loadList and delete follow the same path on the IO dispatcher: a Ktor request
 * carrying the session and user cookies, Gson parsing of the body, then a switch to the main
 * thread, where a result with code 0 goes to the success callback and anything else to fail. A
 * successful delete calls loadList, so the rows always come from the server.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.Address
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.ShippingAddress
import com.android.youtao.cachito.databinding.ActivityShoppingAddressListBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.AddressListAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShoppingAddressListActivity : BaseViewBindingActivity<ActivityShoppingAddressListBinding>(){
    /**
     * Created on first access, so initListener and initView bind the same adapter instance
     * whichever of them runs first.
     */
    val adapter by lazy { AddressListAdapter() }

    override fun getViewBinding(): ActivityShoppingAddressListBinding {
        return ActivityShoppingAddressListBinding.inflate((layoutInflater))
    }

    override fun initListener() {
        (binding as ActivityShoppingAddressListBinding).ivBack.setOnDebouncedClick(ShoppingAddressListClickListener(this, 0))
        (binding as ActivityShoppingAddressListBinding).btnAdd.setOnDebouncedClick(ShoppingAddressListClickListener(this, 1))
        adapter.setOnDebouncedItemClick(block = ShoppingAddressItemListener(this))
        adapter.addOnDebouncedChildClick(R.id.editAddress, block = ShoppingItemClickListener(this, 5))
        adapter.setOnItemLongClickListener(ShoppingAddressItemListener(this))
    }

    override fun initView() {
        (binding as ActivityShoppingAddressListBinding).rvAddress.layoutManager = LinearLayoutManager(this)
        (binding as ActivityShoppingAddressListBinding).rvAddress.adapter = adapter
        // Without this flag, the setStateViewLayout calls in loadList would not show the loading,
        // error and empty layouts.
        adapter.isStateViewEnable = true
        loadList()
    }

    // Back from adding or editing an address: the list shows the saved state again.
    override fun onRestart() {
        super.onRestart()
        loadList()
    }

    fun loadList(){
        // The loading layout is set before the request starts, and a callback later replaces it
        // with the error or empty layout.
        adapter.setStateViewLayout(this, R.layout.view_loading)
        val cb = object : Response<Address>(){
            override fun fail(msg: String) {
                adapter.setStateViewLayout(this@ShoppingAddressListActivity, R.layout.view_error)
            }
            override fun success(t: Address) {
                // A missing data object or a null address field both become an empty list, so the
                // screen shows the empty state rather than failing.
                val list = t.data?.shippingAddresss?:listOf<ShippingAddress>()
                if (list.isEmpty()){
                    // Clears the rows still shown (e.g. the address just deleted); the empty view
                    // only shows over an empty list.
                    adapter.submitList(list)
                    adapter.setStateViewLayout(this@ShoppingAddressListActivity, R.layout.view_empty)
                    return
                }
                adapter.submitList(list)}
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val url = "/cachito/api/user/shippingAddress/list"
            val type = object : TypeToken<Address>() {}.type
            // The token and account are read once for each call and captured before the flow
            // builds the request.
            val token = userToken
            val userId = userAccount
            flow<String> {
                val client = CsGO.client
                val response: HttpResponse = client.get {
                    url("${CsGO.shop_host}${url}")
                    // Ktor's header appends rather than replaces, so the request carries two
                    // Cookie values, SESS and user_id.
                    header(HttpHeaders.Cookie, "SESS=$token")
                    header(HttpHeaders.Cookie, "user_id=$userId")
                }

                if (response.status.isSuccess()) {
                    val jsonString = response.body<String>()
                    emit(jsonString)
                } else {
                    // A non-2xx status throws here; the catch below turns it into a null, so the
                    // collector ends in fail.
                    throw Exception("failed with status: ${response.status}")
                }
            }
                .map { str ->
                    try {
                        // Malformed JSON maps to null instead of throwing, and so reaches the same
                        // fail branch as a network error.
                        GsonFactory.getSingletonGson().fromJson<Address>(str, type)
                    } catch (_: Exception) {
                        null
                    }
                }.catch { e ->
                    e.printStackTrace()
                    // Only exceptions from upstream, the request or the status check, reach this
                    // block. Emitting null lets collect still run once and report the failure.
                    emit(null)
                }.collect { data ->
                    if (data != null && data.code == 0) {
                        // Only code 0 counts as success. Both callbacks run on Main because they
                        // touch the adapter and show UI.
                        withContext(Dispatchers.Main) {
                            cb.success(data)

                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            // A null result passes an empty message. loadList's fail ignores the
                            // text and just shows the error layout.
                            cb.fail(data?.message ?: "")
                        }
                    }
                }
        }
    }

    /**
     * Posts req as a JSON body to the given path on CsGO.shop_host, with the same cookies as
     * loadList. Only the success callback is overridden here.
     */
    fun delete(url:String,req:Any?){
        val cb = object : Response<BaseResult>(){
            override fun success(t: BaseResult) {
                Toaster.show(getString(R.string.common_delete_success))
                // Reloading after a delete drops the removed row. If no addresses remain,
                // loadList's empty branch clears the rows and shows the empty layout.
                loadList()
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val type = object : TypeToken<BaseResult>() {}.type
            val token = userToken
            val userId = userAccount
            flow<String> {
                val client = CsGO.client
                val response = client.post {
                    contentType(ContentType.Application.Json)
                    // Gson turns req into a JSON tree, which setBody sends with the JSON content
                    // type set above.
                    val reqJson = GsonFactory.getSingletonGson().toJsonTree(req)
                    url("${CsGO.shop_host}${url}")
                    header(HttpHeaders.Cookie, "SESS=$token")
                    header(HttpHeaders.Cookie, "user_id=$userId")
                    setBody(reqJson)
                }
                if (response.status.isSuccess()) {
                    val jsonString = response.body<String>()
                    emit(jsonString)
                } else {
                    throw Exception("failed with status: ${response.status}")
                }
            }
                .map { str ->
                    try {
                        GsonFactory.getSingletonGson().fromJson<BaseResult>(str, type)
                    } catch (_: Exception) {
                        null
                    }
                }.catch { e ->
                    e.printStackTrace()
                    emit(null)
                }.collect { data ->
                    if (data != null && data.code == 0) {
                        withContext(Dispatchers.Main) {
                            cb.success(data)

                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            cb.fail(data?.message ?: "")
                        }
                    }
                }
        }

    }

    companion object{
        const val DEFAULT_CODE = 0
    }
}
