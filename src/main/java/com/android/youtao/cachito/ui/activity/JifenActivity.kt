/*
 * Shows the signed-in user's points records in a vertical list. When the view is set up, a
 * coroutine on the IO dispatcher requests the integral endpoint with the stored token and account,
 * reads the body as text and parses it with Gson into an Integral. A non-success status, a thrown
 * error or unparseable JSON each become null. The result reaches an anonymous Response on the main
 * thread, where success fills the list and anything else calls fail.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.Integral
import com.android.youtao.cachito.databinding.ActivityShoppingJifenBinding
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.JifenListAdapter
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class JifenActivity : BaseViewBindingActivity<ActivityShoppingJifenBinding>() {
    companion object {
        const val startPage = 0
    }

    override fun getViewBinding(): ActivityShoppingJifenBinding {
        return ActivityShoppingJifenBinding.inflate(layoutInflater)
    }

    override fun initView() {

        // Both callbacks run on the main thread because the collector switches to Dispatchers.Main
        // first; success is the only place the list gets a layout manager and adapter, so on
        // failure the list stays empty.
        val response = object : Response<Integral>() {
            override fun success(t: Integral) {
                val adapter = JifenListAdapter(t.data.records)
                binding.youhuiList.layoutManager =
                    LinearLayoutManager(this@JifenActivity).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                binding.youhuiList.adapter = adapter
                adapter.setOnItemClick { _, _ -> }
            }
        }

        val path = "/cachito/api/user/integral"
        lifecycleScope.launch(Dispatchers.IO) {
            // The TypeToken captures Integral as a reflective type for the Gson parse below.
            val type = object : TypeToken<Integral>() {}.type
            // The token and account are read once at launch, so the request uses their values at
            // that moment.
            val token = userToken
            val account = userAccount
            flow {
                // The session token and the account are sent as cookies
                val httpResponse = CsGO.client.get("${CsGO.shop_host}$path") {
                    header(HttpHeaders.Cookie, "SESS=$token")
                    header(HttpHeaders.Cookie, "user_id=$account")
                }
                // Throwing here sends control to catch, which emits null, so a bad status ends as
                // a failure with an empty message.
                if (!httpResponse.status.isSuccess()) {
                    throw Exception("failed with status: ${httpResponse.status}")
                }
                emit(httpResponse.body<String>())
            }.map {
                // Malformed JSON yields null instead of an exception, taking the same failure path
                // as a network error.
                try {
                    GsonFactory.getSingletonGson().fromJson<Integral>(it, type)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                it.printStackTrace()
                emit(null)
            }.collect { result ->
                if (result != null && result.code == 0) {
                    withContext(Dispatchers.Main) {
                        response.success(result)
                    }
                } else {
                    // This branch is reached for null and for any nonzero code; for example, a
                    // parsed body with code 1 passes its message to fail.
                    withContext(Dispatchers.Main) {
                        response.fail(result?.message ?: "")
                    }
                }
            }
        }
    }

    override fun initListener() {
        // A request still running is bound to lifecycleScope, which is cancelled when the activity
        // is destroyed.
        binding.backBtn.setOnClickListener {
            finish()
        }
    }
}
