package com.android.youtao.cachito.net

import android.util.Log
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.utils.GsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.appendIfNameAbsent
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.io.File
import java.lang.reflect.Type
import java.net.ConnectException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The app's HTTP client (Ktor on OkHttp) and the two server hosts.
 *
 * The hosts are settings: assign [baseUrl] / [shop_host] at start, or pass the system properties
 * [MAIN_HOST_PROPERTY] / [SHOP_HOST_PROPERTY] (e.g. "http://127.0.0.1:8080"). An unset shop host
 * falls back to the main host. Replies are the envelope {"code":0,"message":"...","data":...};
 * code 0 is success.
 */
object CsGO {
    const val MAIN_HOST_PROPERTY = "cachito.baseUrl"
    const val SHOP_HOST_PROPERTY = "cachito.shopHost"
    private const val TAG = "CsGO"

    @Volatile
    private var mainHostSetting: String? = null

    @Volatile
    private var shopHostSetting: String? = null

    /** Main host: /user, /mode, /appRemote, /banner, /share, /common. */
    var baseUrl: String
        get() = hostValue(mainHostSetting ?: System.getProperty(MAIN_HOST_PROPERTY))
        set(value) {
            mainHostSetting = value
        }

    /** Shop host: /cachito/api, /product, /virtual, token login. */
    var shop_host: String
        get() = hostValue(shopHostSetting ?: System.getProperty(SHOP_HOST_PROPERTY)).ifEmpty { baseUrl }
        set(value) {
            shopHostSetting = value
        }

    val BASE_URL: String get() = baseUrl
    val BaseUrl: String @JvmName("getBaseUrlAlias") get() = baseUrl
    val mainHost: String get() = baseUrl
    val main_host: String get() = baseUrl
    val shopHost: String get() = shop_host
    val buildConfig: HostConfig get() = HostConfig

    /** Host settings as one value; domain is the shop host. */
    object HostConfig {
        val domain: String get() = shop_host
    }

    val gson: Gson get() = GsonUtils.getGson()

    val client: HttpClient by lazy {
        HttpClient(OkHttp) {
            engine { configureOkHttpEngine(this) }
            configureHttpClient(this)
        }
    }

    private fun hostValue(value: String?): String = value?.trim()?.trimEnd('/') ?: ""

    fun configureOkHttpEngine(config: OkHttpConfig) {
        config.config { configureOkHttpClient(this) }
    }

    fun configureOkHttpClient(builder: OkHttpClient.Builder) {
        builder.connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
    }

    fun configureHttpClient(config: HttpClientConfig<*>) {
        // Callers look at the status themselves.
        config.expectSuccess = false
        config.install(DefaultRequest) { configureDefaultRequest(this) }
        config.install(Logging) { configureLogging(this) }
        config.install(ContentNegotiation) { configureContentNegotiation(this) }
        // One more try only when the connection could not be made, so a POST never runs twice.
        config.install(HttpRequestRetry) {
            retryIf(maxRetries = 1) { _, _ -> false }
            retryOnExceptionIf(maxRetries = 1) { _, cause -> cause is ConnectException }
            constantDelay(300)
        }
    }

    fun configureDefaultRequest(builder: DefaultRequest.DefaultRequestBuilder) {
        builder.headers.appendIfNameAbsent(HttpHeaders.Accept, ContentType.Application.Json.toString())
    }

    fun configureLogging(config: LoggingConfig) {
        config.logger = object : Logger {
            override fun log(message: String) {
                Log.d(TAG, message)
            }
        }
        config.level = LogLevel.INFO
    }

    fun configureContentNegotiation(config: ContentNegotiationConfig) {
        config.register(ContentType.Application.Json, GsonConverter(GsonBuilder().also { configureGson(it) }.create()))
    }

    fun configureGson(builder: GsonBuilder) {
        builder.disableHtmlEscaping()
    }

    fun onBodyProgress(bytesSentTotal: Long, contentLength: Long) {
        Log.d(TAG, "body progress $bytesSentTotal / $contentLength")
    }

    /** Sets POST on the builder and returns the main host. */
    fun getMainHost(method: HttpMethod, builder: HttpRequestBuilder): String {
        builder.method = method
        return baseUrl
    }

    /**
     * POSTs [body] as JSON; with a token/account the shop cookies SESS and user_id go along.
     * Returns the reply text and throws on a non-2xx status.
     */
    @PublishedApi
    internal suspend fun postJson(url: String, body: Any?, token: String? = null, account: String? = null): String {
        val response = client.post(url) {
            contentType(ContentType.Application.Json)
            if (token != null) header(HttpHeaders.Cookie, "SESS=$token")
            if (account != null) header(HttpHeaders.Cookie, "user_id=$account")
            setBody(gson.toJsonTree(body))
        }
        if (!response.status.isSuccess()) {
            throw Exception("failed with status: ${response.status}")
        }
        return response.body()
    }

    /** GET with the shop cookies; returns the reply text and throws on a non-2xx status. */
    @PublishedApi
    internal suspend fun getText(url: String, token: String? = null, account: String? = null): String {
        val response = client.get(url) {
            if (token != null) header(HttpHeaders.Cookie, "SESS=$token")
            if (account != null) header(HttpHeaders.Cookie, "user_id=$account")
        }
        if (!response.status.isSuccess()) {
            throw Exception("failed with status: ${response.status}")
        }
        return response.body()
    }

    /**
     * Parses [text] as [type] and calls [cb] on the main thread: success when the envelope code
     * is 0, else fail with the server message ("" when there is none).
     */
    @PublishedApi
    internal suspend fun <T> deliver(text: String?, type: Type, cb: Response<T>) {
        val envelope: BaseResult? = parse(text, BaseResult::class.java)
        // A reply whose data does not parse as T counts as unusable, like a parse error.
        val result: T? = if (envelope != null && envelope.code == 0) parse(text, type) else null
        val message = if (envelope != null && envelope.code != 0) envelope.message ?: "" else ""
        withContext(Dispatchers.Main) {
            if (result != null) {
                cb.success(result)
            } else {
                cb.fail(message)
            }
        }
    }

    @PublishedApi
    internal fun <T> parse(text: String?, type: Type): T? {
        if (text == null) return null
        return try {
            gson.fromJson<T>(text, type)
        } catch (e: Exception) {
            null
        }
    }

    /** Runs [call] and hands its text to [deliver]; a failed request delivers fail(""). */
    @PublishedApi
    internal suspend fun <T> requestAndDeliver(type: Type, cb: Response<T>, call: suspend () -> String) {
        val text = try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        deliver(text, type, cb)
    }

    /** POSTs [body] to the main host and reports the reply parsed as T to [cb]. */
    suspend inline fun <reified T> post(path: String, body: Any?, cb: Response<T>) {
        val type = object : TypeToken<T>() {}.type
        requestAndDeliver(type, cb) { postJson(baseUrl + path, body) }
    }

    /** POSTs [body] to the main host and returns the reply text. */
    suspend fun post(path: String, body: Any?): String = postJson(baseUrl + path, body)

    /** POSTs [params] to the shop host with the shop cookies and returns the reply text. */
    suspend fun post(url: String, token: String, account: String, params: Any?): String =
        postJson(shop_host + url, params, token, account)

    suspend fun shopPost(url: String, token: String, account: String, args: Any?): String =
        post(url, token, account, args)

    fun shopStartPostFlow(route: String, token: String, account: String, body: Any?): Flow<String> =
        flow { emit(postJson(shop_host + route, body, token, account)) }

    /** GETs [path] (with its query) from the shop host with the shop cookies. */
    fun shopGet(path: String, token: String, account: String): Flow<String> =
        flow { emit(getText(shop_host + path, token, account)) }

    /** POSTs [params] to the main host with the shop cookies (share routes). */
    suspend fun request(path: String, token: String, account: String, params: Any?): String =
        postJson(baseUrl + path, params, token, account)

    fun requestFlow(url: String, data: Any?): Flow<String> = flow { emit(postJson(baseUrl + url, data)) }

    fun postFlowBody(url: String, data: Any?): Flow<String> = flow { emit(postJson(baseUrl + url, data)) }

    /** POSTs the order body ({"orderNo": ...}) to the shop host with the shop cookies. */
    suspend fun postFormBody(path: String, token: String, account: String, orderId: Any?): String =
        postJson(shop_host + path, orderId, token, account)

    suspend fun orderDataSource(path: String, token: String, account: String): String =
        getText(shop_host + path, token, account)

    /** A block for launch(...) that POSTs [body] to the main host and reports to [cb]. */
    inline fun <reified T> startPost(path: String, body: Any?, cb: Response<T>): suspend CoroutineScope.() -> Unit {
        val type = object : TypeToken<T>() {}.type
        return { requestAndDeliver(type, cb) { postJson(baseUrl + path, body) } }
    }

    /**
     * Downloads [url] into [dest], reporting (bytes read, content length or -1) as the body
     * arrives. Returns the saved path; throws on a non-2xx status or an IO error.
     */
    suspend fun downloadFile(url: String, dest: File, onProgress: (Long, Long) -> Unit): String {
        dest.parentFile?.mkdirs()
        client.prepareGet(url) {
            onDownload { bytesSentTotal, contentLength ->
                onBodyProgress(bytesSentTotal, contentLength ?: -1L)
                onProgress(bytesSentTotal, contentLength ?: -1L)
            }
        }.execute { response ->
            if (!response.status.isSuccess()) {
                throw Exception("failed with status: ${response.status}")
            }
            val input = response.bodyAsChannel().toInputStream()
            input.use { source -> dest.outputStream().use { source.copyTo(it) } }
        }
        return dest.absolutePath
    }
}
