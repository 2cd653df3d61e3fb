package com.android.youtao.cachito.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.ResultCallback
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.android.youtao.cachito.net.startPost as netStartPost

// Main-host POST forms used by the screens. They all run the request on the IO dispatcher and
// report on the main thread: a Response gets success/fail, a result lambda gets the reply envelope
// on success (code 0) and null otherwise.

fun CoroutineScope.startPost(path: String, body: Any?, onResult: (Any?) -> Unit): Job =
    netStartPost(path, body, onResult)

/** Runs in this owner's lifecycleScope, so it is cancelled when the owner is destroyed. */
fun LifecycleOwner.startPost(path: String, body: Any?, onResult: (Any?) -> Unit): Job =
    lifecycleScope.netStartPost(path, body, onResult)

/** Runs in this owner's lifecycleScope; the reply is parsed as T. */
inline fun <reified T> LifecycleOwner.startPost(path: String, body: Any?, cb: Response<T>): Job {
    val type = object : TypeToken<T>() {}.type
    return lifecycleScope.launch(Dispatchers.IO) {
        CsGO.requestAndDeliver(type, cb) { CsGO.postJson(CsGO.baseUrl + path, body) }
    }
}

/** POSTs this object as the body, inside the calling coroutine. */
suspend fun Any?.startPost(path: String, onResult: (Any?) -> Unit) {
    val body = this
    CsGO.requestAndDeliver(BaseResult::class.java, ResultCallback<BaseResult>(onResult)) {
        CsGO.postJson(CsGO.baseUrl + path, body)
    }
}
