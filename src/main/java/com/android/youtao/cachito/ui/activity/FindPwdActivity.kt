/*
 * Hosts a view-bound screen whose three buttons share one click listener class, and supplies
 * generic GET and JSON POST helpers that parse replies with Gson and hand them to Response
 * callbacks on the main thread. The account field links the two nested callbacks:
 * AccountByPhoneResponse writes the looked-up number into it and into the text field, and
 * RegisterResponse saves whatever it holds before jumping to the main screen. If RegisterResponse
 * succeeds before any lookup has, the empty initial value is what gets saved.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.CachitoCodeData
import com.android.youtao.cachito.databinding.ActivityFindpwdBinding
import com.android.youtao.cachito.ext.jumpMain
import com.android.youtao.cachito.ext.setUserAccount
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class FindPwdActivity : BaseViewBindingActivity<ActivityFindpwdBinding>() {

    companion object {
        const val defaultMode = 0
    }

    var account = ""

    class RegisterResponse(private val activity: FindPwdActivity) :
        Response<BaseResult>() {
        override fun success(t: BaseResult) {
            setUserAccount(activity.account)
            activity.run { jumpMain() }
        }
    }

    class AccountByPhoneResponse(private val activity: FindPwdActivity) :
        Response<CachitoCodeData>() {
        override fun success(t: CachitoCodeData) {
            // Sets the visible field and the stored account together so they stay in step.
            activity.binding.etAccount.setText(t.data.cachitoNo)
            activity.account = t.data.cachitoNo
        }
    }

    // Posts the body as JSON to main_host + path and reports the parsed result on the main thread.
    internal suspend inline fun <reified T : BaseResult> startPost(
        path: String,
        body: Any?,
        response: Response<T>
    ) {
        // Because the function is inline with a reified T, this TypeToken captures the caller's
        // concrete type, so Gson builds T and not an erased type.
        val type = object : TypeToken<T>() {}.type
        flow {
            val result = CsGO.client.post(CsGO.main_host + path) {
                contentType(ContentType.Application.Json)
                setBody(GsonFactory.getSingletonGson().toJsonTree(body))
            }
            // A non-2xx status throws here, so the catch below turns it into a null result and a
            // fail call.
            if (!result.status.isSuccess()) {
                throw Exception("failed with status: ${result.status}")
            }
            emit(parseResult<T>(result.body<String>(), type))
        }.catch {
            it.printStackTrace()
            emit(null)
        }.collect {
            // Only code 0 counts as success; a parsed result with code 3 goes to fail with its own
            // message, while a null result gives fail with an empty string.
            if (it != null && it.code == 0) {
                withContext(Dispatchers.Main) {
                    response.success(it)
                }
            } else {
                withContext(Dispatchers.Main) {
                    response.fail(it?.message ?: "")
                }
            }
        }
    }

    // Requests main_host + path and reports the parsed result on the main thread.
    internal suspend inline fun <reified T : BaseResult> startGET(
        path: String,
        response: Response<T>
    ) {
        // Same path as startPost, but with no request body or content type.
        val type = object : TypeToken<T>() {}.type
        flow {
            val result = CsGO.client.get(CsGO.main_host + path)
            if (!result.status.isSuccess()) {
                throw Exception("failed with status: ${result.status}")
            }
            emit(parseResult<T>(result.body<String>(), type))
        }.catch {
            it.printStackTrace()
            emit(null)
        }.collect {
            if (it != null && it.code == 0) {
                withContext(Dispatchers.Main) {
                    response.success(it)
                }
            } else {
                withContext(Dispatchers.Main) {
                    response.fail(it?.message ?: "")
                }
            }
        }
    }

    @PublishedApi
    internal fun <T : BaseResult> parseResult(json: String, type: Type): T? {
        // Any Gson exception yields null, so malformed JSON reaches the caller as fail with an
        // empty message without passing through catch; the cast is unchecked, so a mismatched type
        // is not detected here.
        return try {
            @Suppress("UNCHECKED_CAST")
            GsonFactory.getSingletonGson().fromJson(json, type) as T?
        } catch (e: Exception) {
            null
        }
    }

    override fun getViewBinding(): ActivityFindpwdBinding = ActivityFindpwdBinding.inflate(layoutInflater)

    override fun initListener() {
        // All three buttons share FindPwdClickListener and are told apart by the index 0, 1 or 2.
        binding.btnToLogin.setOnClickListener(FindPwdClickListener(this, 0))
        binding.btnRegister.setOnClickListener(FindPwdClickListener(this, 1))
        binding.refreshAccount.setOnClickListener(FindPwdClickListener(this, 2))
    }

    override fun initView() {
    }
}
