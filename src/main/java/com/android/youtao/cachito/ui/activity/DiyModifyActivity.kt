/*
 * Screen that acts on one entry, identified by the loveBaseId extra of the launching intent: it
 * can pin the entry to the top, rename it through a dialog, or delete it. Each action passes a
 * JSON map of loveBaseId and loveName to a different path through startPost. startPost runs the
 * request on an IO coroutine, parses the reply as a BaseResult, and calls success or fail on the
 * matching response object on the main thread. initView must read the id before any button can
 * send a request.
 */
package com.android.youtao.cachito.ui.activity

import android.app.AlertDialog
import android.widget.EditText
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.databinding.ActivityDiyModifyBinding
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.orhanobut.logger.Logger
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiyModifyActivity : BaseViewBindingActivity<ActivityDiyModifyBinding>() {
    companion object {
        /**
         * Marks a missing id, because getIntExtra returns this default when the intent has no
         * loveBaseId.
         */
        const val NO_ID = 0
    }

    var loveBaseId = NO_ID

    override fun getViewBinding(): ActivityDiyModifyBinding {
        return ActivityDiyModifyBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        (binding as ActivityDiyModifyBinding).backBtn.setOnClickListener { finish() }
    }


    override fun initView() {
        loveBaseId = intent.getIntExtra("loveBaseId", NO_ID)
        // Without a valid id every request would target NO_ID, so the screen closes instead of
        // showing its buttons.
        if (loveBaseId == NO_ID) {
            Logger.e("DiyModifyActivity", "Invalid loveBaseId received from Intent.")
            finish()
            return
        }

        (binding as ActivityDiyModifyBinding).toTopBtn.setOnClickListener {
            setTop()
        }
        (binding as ActivityDiyModifyBinding).toModifyNameBtn.setOnClickListener {
            // The typed text is read only when OK is pressed, and cancel sends nothing; an empty
            // name is still posted.
            val input = EditText(this)
            AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ -> modify(input.text.toString()) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        (binding as ActivityDiyModifyBinding).toDeleteNameBtn.setOnClickListener {
            delete()
        }
    }

    private fun setTop() {
        // Pinning and deleting send an empty loveName; only modify fills it in.
        startPost("/user/setTopBaseCommands", mapOf("loveBaseId" to loveBaseId, "loveName" to ""), SetTopResponse(this))
    }

    fun modify(name: String) {
        startPost("/user/modifyBaseCommands", mapOf("loveBaseId" to loveBaseId, "loveName" to name), ModifyResponse(this))
    }

    private fun delete() {
        startPost("/user/deleteBaseCommands", mapOf("loveBaseId" to loveBaseId, "loveName" to ""), DeleteResponse(this))
    }

    // Posts the body as JSON and hands the parsed result to the response on the main thread;
    // a failed request or unparsable answer is reported as a failure.
    private inline fun <reified T : BaseResult> startPost(path: String, body: Any?, response: Response<T>) {
        CoroutineScope(Dispatchers.IO).launch {
            // The reified T lets the TypeToken capture the concrete result type for Gson.
            val type = object : TypeToken<T>() {}.type
            flow {
                val client = CsGO.client
                val httpResponse = client.post {
                    method = HttpMethod.Post
                    url(CsGO.baseUrl + path)
                    contentType(ContentType.Application.Json)
                    setBody(GsonFactory.getSingletonGson().toJsonTree(body))
                }
                // A non-2xx status becomes an exception, and the catch below turns it into a null
                // result.
                if (!httpResponse.status.isSuccess()) {
                    throw Exception("failed with status: " + httpResponse.status)
                }
                emit(httpResponse.body<String>())
            }.map {
                // Malformed JSON maps to null instead of throwing, so it also takes the fail path.
                try {
                    GsonFactory.getSingletonGson().fromJson<T>(it, type)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                it.printStackTrace()
                emit(null)
            }.collect { result ->
                if (result != null && result.code == 0) {
                    // Success needs a parsed result whose code is 0; for example, code 1 with
                    // message "busy" goes to fail("busy").
                    withContext(Dispatchers.Main) {
                        response.success(result)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // A null result, from a bad status or bad JSON, reaches fail with an empty
                        // message.
                        response.fail(result?.message ?: "")
                    }
                }
            }
        }
    }

}
