/*
 * Forwards a call with two untyped arguments to one fixed target, chosen by the integer kind given
 * at construction. Each branch casts both arguments to the types its target expects and returns
 * the target's result. A kind paired with the wrong argument types fails with ClassCastException.
 * Kinds 0 and 1 reach app code, kinds 2 to 18 forward to library helpers, and kind 19 and every
 * other value build a serializer from a class and its type arguments.
 */
package com.android.youtao.cachito.net

import com.android.youtao.cachito.utils.ble.BleAdvertiserManager

import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.websocket.BuildersKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.cio.ConnectionOptions
import io.ktor.http.cio.HttpParserKt
import io.ktor.http.cio.internals.AsciiCharTree
import io.ktor.http.cio.internals.CharsKt
import io.ktor.http.e

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializersKt
import kotlinx.serialization.builtins.BuiltinSerializersKt
import kotlinx.serialization.modules.EmptySerializersModule

/**
 * The kind is the only state and never changes after construction; any value other than 0 to 19,
 * including negatives, falls into the else branch instead of failing.
 */
class BinaryDispatchFunction(val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            // Both arguments must be non-null Longs, or the cast throws before CsGO.onBodyProgress
            // runs.
            0 -> CsGO.onBodyProgress(first as Long, second as Long)
            1 -> {
                // Shut down the advertiser manager stored under this key.
                val manager = second as BleAdvertiserManager
                // The first argument is ignored, so kind 1 works whatever key is passed; a second
                // argument that is not a BleAdvertiserManager throws instead.
                manager.shutdown()
                // Unit is returned explicitly so that the result is Unit rather than whatever the
                // last expression yields.
                Unit
            }
            2 -> HttpRequestRetryConfig.g(first as HttpRetryModifyRequestContext, second as HttpRequestBuilder)
            3 -> BuildersKt.o(first as URLBuilder, second as URLBuilder)
            4 -> BuildersKt.p(first as URLBuilder, second as URLBuilder)
            5 -> ConnectionOptions.b(first as Pair<*, *>, second as Int)
            6 -> ConnectionOptions.Companion.b(first as Char, second as Int)
            7 -> ConnectionOptions.Companion.a(first as Char, second as Int)
            8 -> HttpParserKt.a(first as Char, second as Int)
            9 -> HttpParserKt.b(first as Char, second as Int)
            10 -> AsciiCharTree.Companion.b(first as CharSequence, second as Int)
            11 -> CharsKt.a(first as HttpMethod, second as Int)
            12 -> CombinedContext.a(first as String, second as CoroutineContext.Element)
            13 -> CoroutineContext.DefaultImpls.a(first as CoroutineContext, second as CoroutineContext.Element)
            14 -> CoroutineContextKt.c(first as Boolean, second as CoroutineContext.Element)
            15 -> CoroutineContextKt.b(first as CoroutineContext, second as CoroutineContext.Element)
            // Kinds 16 and 17 are the only branches that pass their arguments on without casting.
            16 -> ConcurrentWeakMap.a(first, second)
            17 -> ConcurrentWeakMap.b(first, second)
            18 -> SafeCollector.a(first as Int, second as CoroutineContext.Element)
            19 -> {
                val clazz = first as KClass<Any>
                val types = second as List<KType>
                // If SerializersKt.d returns null, the non-null assertion throws
                // NullPointerException here, before any serializer is built.
                val serializers = SerializersKt.d(EmptySerializersModule(), types, true)!!
                // Kind 19 differs from the else branch only in passing 1 instead of 2 to e and in
                // returning the result as it comes.
                SerializersKt.a(clazz, serializers, e(types, 1))
            }
            else -> {
                val clazz = first as KClass<Any>
                val types = second as List<KType>
                val serializers = SerializersKt.d(EmptySerializersModule(), types, true)!!
                val serializer: KSerializer<*>? = SerializersKt.a(clazz, serializers, e(types, 2))
                // A null result from the lookup is returned as null rather than passed to
                // BuiltinSerializersKt.c.
                if (serializer != null) BuiltinSerializersKt.c(serializer) else null
            }
        }
    }
}
