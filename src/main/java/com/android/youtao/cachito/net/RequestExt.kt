package com.android.youtao.cachito.net

import android.os.Environment
import com.android.youtao.cachito.App
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.header
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.io.File
import java.net.URLConnection
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adapts a result lambda to [Response]: the parsed reply on success, null on failure.
 */
@PublishedApi
internal class ResultCallback<T>(private val onResult: (T?) -> Unit) : Response<T>() {
    override fun success(t: T) = onResult(t)

    override fun fail(msg: String) = onResult(null)
}

/**
 * POSTs [body] to the main host on the IO dispatcher. [onResult] gets the reply envelope on
 * success (code 0) and null otherwise, on the main thread.
 */
fun CoroutineScope.startPost(path: String, body: Any?, onResult: (Any?) -> Unit): Job {
    val type = BaseResult::class.java
    val callback = ResultCallback<BaseResult>(onResult)
    return launch(Dispatchers.IO) {
        CsGO.requestAndDeliver(type, callback) { CsGO.postJson(CsGO.baseUrl + path, body) }
    }
}

/**
 * POSTs [body] to the shop host with the session cookies, on the IO dispatcher, and reports the
 * reply parsed as T to [cb] on the main thread.
 */
inline fun <reified T> CoroutineScope.shopStartPOST(path: String, body: Any?, cb: Response<T>): Job {
    val type = object : TypeToken<T>() {}.type
    return launch(Dispatchers.IO) {
        val token = getUserToken()
        val account = getUserAccount()
        CsGO.requestAndDeliver(type, cb) { CsGO.postJson(CsGO.shop_host + path, body, token, account) }
    }
}

/** As [shopStartPOST]; [onResult] gets the parsed reply, or null on failure. */
inline fun <reified T> CoroutineScope.shopStartPOST(path: String, body: Any?, noinline onResult: (T?) -> Unit): Job =
    shopStartPOST(path, body, ResultCallback(onResult))

/**
 * GETs [url] (path plus query) from the shop host with the session cookies, on the IO dispatcher,
 * and reports the reply parsed as T to [cb] on the main thread.
 */
inline fun <reified T> CoroutineScope.shopStartGET(url: String, cb: Response<T>): Job {
    val type = object : TypeToken<T>() {}.type
    return launch(Dispatchers.IO) {
        val token = getUserToken()
        val account = getUserAccount()
        CsGO.requestAndDeliver(type, cb) { CsGO.getText(CsGO.shop_host + url, token, account) }
    }
}

/** As [shopStartGET]; [onResult] gets the parsed reply, or null on failure. */
inline fun <reified T> CoroutineScope.shopStartGET(url: String, noinline onResult: (T?) -> Unit): Job =
    shopStartGET(url, ResultCallback(onResult))

/** GETs [path] from the shop host with the given session cookies and emits the reply text. */
fun shopGet(path: String, token: String, account: String): Flow<String> = CsGO.shopGet(path, token, account)

/**
 * Uploads a multipart form to this URL: every entry of [params] as a text field, plus [file] (when
 * given) as the part [partName]. The session cookies go along. Emits the reply parsed as T, or null
 * when the request or the parsing fails.
 */
inline fun <reified T> String.uploadFile(file: File?, params: Map<String, Any>, partName: String): Flow<T?> {
    val type = object : TypeToken<T>() {}.type
    val url = this
    return flow { emit(uploadMultipart(url, file, params, partName)) }
        .map { CsGO.parse<T>(it, type) }
        .catch {
            it.printStackTrace()
            emit(null)
        }
}

@PublishedApi
internal suspend fun uploadMultipart(url: String, file: File?, params: Map<String, Any>, partName: String): String {
    val token = getUserToken()
    val account = getUserAccount()
    val form = formData {
        params.forEach { (key, value) -> append(key, value.toString()) }
        if (file != null) {
            val mime = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            append(partName, file.readBytes(), Headers.build {
                append(HttpHeaders.ContentType, mime)
                append(HttpHeaders.ContentDisposition, "filename=\"${file.name}\"")
            })
        }
    }
    val response = CsGO.client.submitFormWithBinaryData(url, form) {
        header(HttpHeaders.Cookie, "SESS=$token")
        header(HttpHeaders.Cookie, "user_id=$account")
    }
    if (!response.status.isSuccess()) {
        throw Exception("failed with status: ${response.status}")
    }
    return response.body()
}

/**
 * Downloads [url] to [dir]/[fileName]. [response] gets the progress on the main thread, then
 * success with a [Result] whose data is the saved path, or fail with the error message.
 */
suspend fun downloadFile(url: String, dir: File, fileName: String, response: DownloadResponse<Result>) {
    try {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val path = CsGO.downloadFile(url, File(dir, fileName)) { bytesRead, contentLength ->
            CoroutineScope(Dispatchers.Main).launch { response.onProgress(bytesRead, contentLength) }
        }
        val result = Result(path)
        withContext(Dispatchers.Main) { response.success(result) }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) { response.fail(e.message ?: "Download failed") }
    }
}

/** The app's own download folder (external files/Download, or internal files/Download). */
fun getDefaultDownloadDir(): File {
    val context = App.appContext
    return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
}

/** The last path segment of [url] without query or fragment; a timestamped name when it has none. */
fun getFileNameFromUrl(url: String): String {
    val name = url.substringBefore('#').substringBefore('?').trimEnd('/').substringAfterLast('/')
    return name.ifEmpty { "download_${System.currentTimeMillis()}" }
}

// Top-level forms of the MultiTypeCallback request-builder helpers.

fun getMainHost(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
    MultiTypeCallback.getMainHost(methods, builder, csgo)

fun setUrlFromBuilder(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
    MultiTypeCallback.setUrlFromBuilder(host, path, builder)

fun applyJsonContentType(application: ContentType.Application, builder: HttpRequestBuilder): Gson =
    MultiTypeCallback.setJsonContentTypeAndGetGson(application, builder)

fun setBodyTypeInfo(type: KClass<*>, kType: KType?, builder: HttpRequestBuilder) =
    MultiTypeCallback.setBodyTypeInfo(type, kType, builder)

fun postStatement(
    methods: HttpMethod.Companion,
    builder: HttpRequestBuilder,
    requestBuilder: HttpRequestBuilder,
    client: HttpClient,
): HttpStatement = MultiTypeCallback.postStatement(methods, builder, requestBuilder, client)

fun appendStatusCode(text: String, status: HttpStatusCode): String = MultiTypeCallback.appendStatusCode(text, status)
