/*
 * Routes a single untyped argument to a handler chosen by the integer kind. Kinds 0 to 6 configure
 * the OkHttp client, the Ktor client, default requests, logging, content negotiation, the OkHttp
 * engine and Gson through CsGO. Kinds 7, 8, 14 and 15 serve app data and BLE code, and kinds 9 to
 * 13 do nothing. The remaining kinds forward to library helpers. The argument is cast per branch,
 * so a mismatched type throws ClassCastException.
 */
package com.android.youtao.cachito.net

import androidx.lifecycle.viewmodel.CreationExtrasKt
import androidx.lifecycle.viewmodel.MutableCreationExtras

import com.android.youtao.cachito.data.Coupon
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.google.gson.GsonBuilder

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.HttpClientJvmKt
import io.ktor.client.HttpClientKt
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.BodyProgressKt
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.DoubleReceivePluginKt
import io.ktor.client.plugins.HttpCallValidatorKt
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.http.URLBuilder

import kotlinx.coroutines.Job

import okhttp3.OkHttpClient

/**
 * Any kind outside 0 to 28, negatives included, reaches HttpCallValidatorKt.a in the else branch.
 */
class ConfigDispatchFunction(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> CsGO.configureOkHttpClient(it as OkHttpClient.Builder)
            1 -> CsGO.configureHttpClient(it as HttpClientConfig<*>)
            2 -> CsGO.configureDefaultRequest(it as DefaultRequest.DefaultRequestBuilder)
            3 -> CsGO.configureLogging(it as LoggingConfig)
            4 -> CsGO.configureContentNegotiation(it as ContentNegotiationConfig)
            5 -> CsGO.configureOkHttpEngine(it as OkHttpConfig)
            6 -> CsGO.configureGson(it as GsonBuilder)
            7 -> {
                // A null or non-Coupon argument makes this cast throw; otherwise the coupon's
                // description is the result.
                val coupon = it as Coupon
                coupon.couponDesc
            }
            8 -> {
                // Start a BLE scan when the result is true.
                if (it as Boolean) {
                    BLEConnect.getInstance().scan()
                }
                Unit
            }
            // Kinds 9 to 13 ignore their argument entirely and return Unit, acting as empty
            // callbacks.
            9 -> Unit
            10 -> Unit
            11 -> Unit
            12 -> Unit
            13 -> Unit
            // Kinds 14 and 15 run the same Job check, one on BleAdvertiserHelper and one on
            // BleAdvertiserManager.
            14 -> BleAdvertiserHelper.isJobInactive(it as Job)
            15 -> BleAdvertiserManager.isJobInactive(it as Job)
            16 -> CreationExtrasKt.a(it as MutableCreationExtras)
            17 -> HttpClient.b(it as HttpClient)
            // Kind 18 is the only branch here that passes its argument on without casting.
            18 -> HttpClientConfig.f(it)
            19 -> HttpClientConfig.a(it as HttpClientEngineConfig)
            20 -> HttpClientJvmKt.a(it as HttpClientConfig<*>)
            21 -> HttpClientKt.b(it as HttpClientConfig<*>)
            22 -> HttpClientEngineFactory.DefaultImpls.a(it as HttpClientEngineConfig)
            23 -> OkHttpConfig.c(it as OkHttpClient.Builder)
            24 -> OkHttpEngine.j(it as OkHttpClient)
            25 -> BodyProgressKt.a(it as ClientPluginBuilder<*>)
            26 -> DefaultRequest.DefaultRequestBuilder.b(it as URLBuilder)
            27 -> DoubleReceivePluginKt.b(it as ClientPluginBuilder<*>)
            28 -> DoubleReceivePluginKt.c(it as ClientPluginBuilder<*>)
            else -> HttpCallValidatorKt.a(it as ClientPluginBuilder<*>)
        }
    }
}
