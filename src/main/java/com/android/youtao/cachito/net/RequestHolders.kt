/*
 * Groups thin forwarders to the MultiTypeCallback helpers, one object for each group of request
 * callers. Every function passes its arguments unchanged to the MultiTypeCallback helper of the
 * same shape and returns that helper's result, so all the behaviour lives there. HttpHelper,
 * HttpHelpers, RequestSupport and HttpRequestHelper choose the main host through getMainHost.
 * RequestHelper, RequestHelpers, NetHelper and NetSupport choose the shop host through
 * getShopHost. AdapterItems forwards an adapter item lookup instead.
 */
package com.android.youtao.cachito.net

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlin.reflect.KClass
import kotlin.reflect.KType

// Request-builder helpers under the names each request file calls them by. All of them do what the
// MultiTypeCallback companion helpers do: the host ones set POST and return the main or shop host,
// the url ones append the path and set the url, the cookie ones add a Cookie header, and so on.

/**
 * Main-host builders (exit-remote requests).
 */
object HttpHelper {
    @JvmStatic
    fun urlPrefix(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
        MultiTypeCallback.getMainHost(methods, builder, csgo)
}

/**
 * Main-host builders (user device, app version).
 */
object HttpHelpers {
    /**
     * Gives the same result as HttpHelper.urlPrefix, because both forward to getMainHost.
     */
    @JvmStatic
    fun preparePost(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
        MultiTypeCallback.getMainHost(methods, builder, csgo)

    /**
     * The host arrives as a StringBuilder and the path as a separate string, and both go to
     * setUrlFromBuilder together with builder.
     */
    @JvmStatic
    fun applyUrl(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
        MultiTypeCallback.setUrlFromBuilder(host, path, builder)

    /**
     * Returns the Gson from setJsonContentTypeAndGetGson, so the caller can serialise the body
     * with it.
     */
    @JvmStatic
    fun applyJsonContent(application: ContentType.Application, builder: HttpRequestBuilder): Gson =
        MultiTypeCallback.setJsonContentTypeAndGetGson(application, builder)

    /**
     * builder and requestBuilder are handed on in this order, so swapping them at a call site
     * changes which one postStatement treats as which.
     */
    @JvmStatic
    fun createStatement(
        methods: HttpMethod.Companion,
        builder: HttpRequestBuilder,
        requestBuilder: HttpRequestBuilder,
        client: HttpClient,
    ): HttpStatement = MultiTypeCallback.postStatement(methods, builder, requestBuilder, client)
}

/**
 * Shop-host builders with the session cookies (cart).
 */
object RequestHelper {
    /**
     * Uses getShopHost, which is what separates this and the other shop-host objects from the
     * main-host ones.
     */
    @JvmStatic
    fun prepareRequest(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
        MultiTypeCallback.getShopHost(methods, builder, csgo)

    @JvmStatic
    fun applyUrl(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
        MultiTypeCallback.setUrlFromBuilder(host, path, builder)

    /**
     * Forwards to the same helper as applyUrl with the same arguments, so the two give the same
     * result.
     */
    @JvmStatic
    fun webUrl(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
        MultiTypeCallback.setUrlFromBuilder(host, path, builder)

    @JvmStatic
    fun applyJsonContentType(application: ContentType.Application, builder: HttpRequestBuilder): Gson =
        MultiTypeCallback.setJsonContentTypeAndGetGson(application, builder)

    /**
     * Returns the String that appendHeaderAndGetCookie gives back, after passing on the prefix,
     * value, key and HttpHeaders unchanged.
     */
    @JvmStatic
    fun appendHeaderAndGetCookie(
        prefix: StringBuilder,
        value: String,
        builder: HttpRequestBuilder,
        key: String,
        headers: HttpHeaders,
    ): String = MultiTypeCallback.appendHeaderAndGetCookie(prefix, value, builder, key, headers)

    /**
     * Unlike appendHeaderAndGetCookie, this variant takes no HttpHeaders and returns a Gson.
     */
    @JvmStatic
    fun addHeaderAndGetGson(prefix: StringBuilder, value: String, builder: HttpRequestBuilder, key: String): Gson =
        MultiTypeCallback.addHeaderAndGetGson(prefix, value, builder, key)

    /**
     * A null kType is passed on as null, and only the KClass is then given.
     */
    @JvmStatic
    fun applyBodyType(type: KClass<*>, kType: KType?, builder: HttpRequestBuilder) =
        MultiTypeCallback.setBodyTypeInfo(type, kType, builder)

    @JvmStatic
    fun createStatement(
        methods: HttpMethod.Companion,
        builder: HttpRequestBuilder,
        requestBuilder: HttpRequestBuilder,
        client: HttpClient,
    ): HttpStatement = MultiTypeCallback.postStatement(methods, builder, requestBuilder, client)

    /**
     * Forwards to the same helper as createStatement, so the two are interchangeable.
     */
    @JvmStatic
    fun rpost(
        methods: HttpMethod.Companion,
        builder: HttpRequestBuilder,
        requestBuilder: HttpRequestBuilder,
        client: HttpClient,
    ): HttpStatement = MultiTypeCallback.postStatement(methods, builder, requestBuilder, client)

    @JvmStatic
    fun concat(text: String, status: HttpStatusCode): String = MultiTypeCallback.appendStatusCode(text, status)

    /**
     * Forwards to the same helper as concat.
     */
    @JvmStatic
    fun appendStatusCode(text: String, status: HttpStatusCode): String = MultiTypeCallback.appendStatusCode(text, status)
}

/**
 * Shop-host builders with the session cookies (after-sale).
 */
object RequestHelpers {
    /**
     * Covers the same steps as RequestHelper under other names, and also targets the shop host.
     */
    @JvmStatic
    fun applyMethod(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
        MultiTypeCallback.getShopHost(methods, builder, csgo)

    @JvmStatic
    fun applyUrl(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
        MultiTypeCallback.setUrlFromBuilder(host, path, builder)

    /**
     * Forwards to the same helper as RequestHelper.appendHeaderAndGetCookie.
     */
    @JvmStatic
    fun appendHeader(
        prefix: StringBuilder,
        value: String,
        builder: HttpRequestBuilder,
        key: String,
        headers: HttpHeaders,
    ): String = MultiTypeCallback.appendHeaderAndGetCookie(prefix, value, builder, key, headers)

    @JvmStatic
    fun appendHeaderForGson(prefix: StringBuilder, value: String, builder: HttpRequestBuilder, key: String): Gson =
        MultiTypeCallback.addHeaderAndGetGson(prefix, value, builder, key)

    @JvmStatic
    fun buildStatement(
        methods: HttpMethod.Companion,
        builder: HttpRequestBuilder,
        requestBuilder: HttpRequestBuilder,
        client: HttpClient,
    ): HttpStatement = MultiTypeCallback.postStatement(methods, builder, requestBuilder, client)

    /**
     * Forwards to appendStatusCode with the text and status unchanged.
     */
    @JvmStatic
    fun statusMessage(text: String, status: HttpStatusCode): String = MultiTypeCallback.appendStatusCode(text, status)
}

/**
 * Shop-host builders with the session cookies (bind).
 */
object NetHelper {
    /**
     * NetHelper only chooses the shop host and sets the url; headers and body go through other
     * helpers.
     */
    @JvmStatic
    fun prepareRequest(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
        MultiTypeCallback.getShopHost(methods, builder, csgo)

    @JvmStatic
    fun applyUrl(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
        MultiTypeCallback.setUrlFromBuilder(host, path, builder)
}

/**
 * Shop-host builders with the session cookies (order affirm).
 */
object NetSupport {
    @JvmStatic
    fun preparePost(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
        MultiTypeCallback.getShopHost(methods, builder, csgo)

    @JvmStatic
    fun applyUrl(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
        MultiTypeCallback.setUrlFromBuilder(host, path, builder)

    /**
     * Forwards to the same helper as RequestHelper.appendHeaderAndGetCookie.
     */
    @JvmStatic
    fun appendCookie(
        prefix: StringBuilder,
        value: String,
        builder: HttpRequestBuilder,
        key: String,
        headers: HttpHeaders,
    ): String = MultiTypeCallback.appendHeaderAndGetCookie(prefix, value, builder, key, headers)

    /**
     * Forwards to addHeaderAndGetGson, which takes no HttpHeaders argument and returns a Gson.
     */
    @JvmStatic
    fun appendUserCookie(prefix: StringBuilder, value: String, builder: HttpRequestBuilder, key: String): Gson =
        MultiTypeCallback.addHeaderAndGetGson(prefix, value, builder, key)

    @JvmStatic
    fun applyBodyType(type: KClass<*>, kType: KType?, builder: HttpRequestBuilder) =
        MultiTypeCallback.setBodyTypeInfo(type, kType, builder)

    /**
     * Forwards to postStatement with both builders in the same order as the other statement
     * helpers.
     */
    @JvmStatic
    fun prepareStatement(
        methods: HttpMethod.Companion,
        builder: HttpRequestBuilder,
        requestBuilder: HttpRequestBuilder,
        client: HttpClient,
    ): HttpStatement = MultiTypeCallback.postStatement(methods, builder, requestBuilder, client)

    @JvmStatic
    fun statusMessage(text: String, status: HttpStatusCode): String = MultiTypeCallback.appendStatusCode(text, status)
}

/**
 * Main-host builders (favourites).
 */
object RequestSupport {
    /**
     * Chooses the main host, unlike the shop-host objects above it.
     */
    @JvmStatic
    fun startRequest(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
        MultiTypeCallback.getMainHost(methods, builder, csgo)

    @JvmStatic
    fun applyUrl(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
        MultiTypeCallback.setUrlFromBuilder(host, path, builder)

    @JvmStatic
    fun applyJsonContentType(application: ContentType.Application, builder: HttpRequestBuilder): Gson =
        MultiTypeCallback.setJsonContentTypeAndGetGson(application, builder)

    @JvmStatic
    fun createStatement(
        methods: HttpMethod.Companion,
        builder: HttpRequestBuilder,
        requestBuilder: HttpRequestBuilder,
        client: HttpClient,
    ): HttpStatement = MultiTypeCallback.postStatement(methods, builder, requestBuilder, client)
}

/**
 * Main-host builders (favourites of the GarviVio screens).
 */
object HttpRequestHelper {
    /**
     * Uses getMainHost, the same as HttpHelpers.preparePost.
     */
    @JvmStatic
    fun preparePost(methods: HttpMethod.Companion, builder: HttpRequestBuilder, csgo: CsGO): String =
        MultiTypeCallback.getMainHost(methods, builder, csgo)

    @JvmStatic
    fun applyUrl(host: StringBuilder, path: String, builder: HttpRequestBuilder) =
        MultiTypeCallback.setUrlFromBuilder(host, path, builder)

    @JvmStatic
    fun applyJsonContentType(application: ContentType.Application, builder: HttpRequestBuilder): Gson =
        MultiTypeCallback.setJsonContentTypeAndGetGson(application, builder)

    /**
     * Forwards to appendStatusCode with the text and status unchanged.
     */
    @JvmStatic
    fun joinMessage(text: String, status: HttpStatusCode): String = MultiTypeCallback.appendStatusCode(text, status)
}

/**
 * Adapter item lookup for click listeners.
 */
object AdapterItems {
    /**
     * Passes the adapter and view together with their name strings and the position, and the item
     * it returns may be null.
     */
    @JvmStatic
    fun checkedItem(adapter: BaseQuickAdapter<*, *>, adapterName: String, view: View, viewName: String, position: Int): Any? =
        MultiTypeCallback.getAdapterItem(adapter, adapterName, view, viewName, position)
}
