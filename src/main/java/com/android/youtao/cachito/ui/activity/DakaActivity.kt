/*
 * Loads one user's gc count and device list from the server and shows them. initView wires the
 * back button, shows a wait dialog and launches a POST on an IO coroutine in lifecycleScope, so
 * the request is cancelled when the activity is destroyed. The JSON body is parsed into Daka, and
 * the result is passed to an anonymous Response callback on the main thread. That callback fills
 * the total-count text and the list.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.Daka
import com.android.youtao.cachito.databinding.ActivityDakaBinding
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.DakaListAdapter
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.kongzue.dialogx.dialogs.WaitDialog
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DakaActivity : BaseViewBindingActivity<ActivityDakaBinding>() {
    override fun getViewBinding(): ActivityDakaBinding {
        return ActivityDakaBinding.inflate(layoutInflater)
    }

    override fun initView() {
        (binding as ActivityDakaBinding).backBtn.setOnClickListener { finish() }
        WaitDialog.show(getString(R.string.common_loading))
        val map = mutableMapOf("userId" to userAccount)
        // Only touches views, so the collector below must switch to Dispatchers.Main before
        // calling it.
        val callback = object : Response<Daka>() {
            override fun success(t: Daka) {
                WaitDialog.dismiss()
                val activity = this@DakaActivity
                (activity.binding as ActivityDakaBinding).gcAllCount.text = t.data.all_gc_count.toString()
                val adapter = DakaListAdapter(t.data.devices)
                (activity.binding as ActivityDakaBinding).dakaList.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                (activity.binding as ActivityDakaBinding).dakaList.adapter = adapter
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val path = "/user/getUserGcCount"
            // The TypeToken gives Gson the full Daka type for deserializing the raw string body.
            val type = object : TypeToken<Daka>() {}.type
            flow {
                val response = CsGO.client.post {
                    url(CsGO.baseUrl + path)
                    contentType(ContentType.Application.Json)
                    // The map is sent as a JSON tree, for example {"userId": <account>}.
                    setBody(GsonFactory.getSingletonGson().toJsonTree(map))
                }
                // A non-2xx status throws here and lands in catch below, not in map.
                if (!response.status.isSuccess()) {
                    throw Exception("failed with status: ${response.status}")
                }
                emit(response.body<String>())
            }.map {
                // A body that cannot be parsed becomes null
                try {
                    GsonFactory.getSingletonGson().fromJson<Daka>(it, type)
                } catch (e: Exception) {
                    null
                }
            }.catch { e ->
                e.printStackTrace()
                // Emitting null keeps collect running, so a network or status error still reaches
                // the fail branch instead of ending the flow silently.
                emit(null)
            }.collect { result ->
                if (result != null && result.code == 0) {
                    withContext(Dispatchers.Main) {
                        callback.success(result)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback.fail(result?.message ?: "")
                    }
                }
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
