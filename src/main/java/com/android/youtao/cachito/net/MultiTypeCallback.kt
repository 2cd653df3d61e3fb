/*
 * Implements many single-method callback interfaces in one class, with the kind at construction
 * choosing what the two kind-aware methods do. onItemViewType maps the item at a position to a
 * layout number for a multi-item list, reading a different data class for each kind. apply(Any?)
 * either quotes a header-style value or copies a collection into an ImmutableMultiset. The other
 * interface methods ignore the kind: some are empty, one counts text, one clamps corners and one
 * tests whether a bitmap workaround is needed. Static companion helpers change the
 * HttpRequestBuilder they are given and then return a Gson, a host, a header name or a statement.
 */
package com.android.youtao.cachito.net

import android.graphics.Bitmap
import android.os.Build
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.TextView

import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.data.ChatMessage
import com.android.youtao.cachito.data.ChatMessageType
import com.android.youtao.cachito.data.DiscoverInfo
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.data.PreComputeDataCoupon
import com.android.youtao.cachito.data.RandomModeData
import com.android.youtao.cachito.data.ShoppingCartItem
import com.android.youtao.cachito.data.UserOrder
import com.android.youtao.cachito.ui.adapter.JifenListAdapter
import com.android.youtao.cachito.utils.GsonUtils
import com.bumptech.glide.util.GlideSuppliers
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.common.base.Function
import com.google.common.collect.ImmutableMultiset
import com.google.gson.Gson
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.youth.banner.listener.OnBannerListener

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Only onItemViewType and apply(Any?) read kind; every other override behaves the same for all
 * kinds.
 */
class MultiTypeCallback(val kind: Int) : JifenListAdapter.OnItemClick, OnBannerListener<Any>, OnSrcViewUpdateListener,
    BaseMultiItemAdapter.OnItemViewTypeListener<Any>, GlideSuppliers.GlideSupplier<Boolean>, TransportScheduleCallback,
    ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, Function<Any?, Any?> {
    /**
     * Both the position and the coupon are ignored.
     */
    override fun handleItemClick(position: Int, coupon: PreComputeDataCoupon) {
        // No action on item click.
    }

    /**
     * Each branch casts list[position] to its own data class, so a list of the wrong type throws
     * ClassCastException and a position out of range throws IndexOutOfBoundsException.
     */
    override fun onItemViewType(position: Int, list: List<Any>): Int {
        when (kind) {
            17 -> {
                // 通过出参来确定走哪个布局, 到 onCreateViewHolder(viewType), 再看哪个布局和这个出参对应上就走哪个
                val itemType =
                    (if ((list[position] as UserOrder).payType == 3 || (list[position] as UserOrder).items.size == 1) 0 else 1)

                return itemType
            }
            13 -> {
                // 通过出参来确定走哪个布局, 到 onCreateViewHolder(viewType), 再看哪个布局和这个出参对应上就走哪个
                val item = (list[position] as ChatMessage)
                val itemType1 =
                    (if (item.type == ChatMessageType.USER) 1 else 2)
                return itemType1
            }
            14 -> {
                // 通过出参来确定走哪个布局, 到 onCreateViewHolder(viewType), 再看哪个布局和这个出参对应上就走哪个
                val item = (list[position] as AiCharacterInfo)
                val itemType1: Int
                // An id of -1 gives 2 and an id of 0 gives 0; any other id, such as 7 or -3, gives
                // 1.
                if (item.id == -1) {
                    itemType1 = 2
                } else if (item.id == 0) {
                    itemType1 = 0
                } else {
                    itemType1 = 1
                }

                return itemType1
            }

            15 -> {
                // 通过出参来确定走哪个布局, 到 onCreateViewHolder(viewType), 再看哪个布局和这个出参对应上就走哪个
                val item = (list[position] as AiConversationInfo)
                val itemType1 =
                    (if (item.id == 0) 0 else 1)
                return itemType1
            }

            16 -> {
                // 通过出参来确定走哪个布局, 到 onCreateViewHolder(viewType), 再看哪个布局和这个出参对应上就走哪个
                val item = (list[position] as DiscoverInfo)
                val itemType1 =
                    (if (item.waveform1.isNullOrEmpty() && item.waveform2.isNullOrEmpty()) 0 else 1)
                return itemType1
            }
            else -> {
                // 通过出参来确定走哪个布局, 到 onCreateViewHolder(viewType), 再看哪个布局和这个出参对应上就走哪个
                val item = (list[position] as ShoppingCartItem)
                val itemType1 =
                    (if (!item.onSale || item.inventory <= 0) 1 else 0)
                return itemType1
            }
        }
    }

    override fun apply(input: Any?): Any? {
        // Kind 27 quotes a string; every other kind copies a collection into an ImmutableMultiset,
        // which throws if the collection holds null.
        return when (kind) {
            27 -> {
                var value = input as String
                // Values that are not plain tokens are escaped and quoted.
                if (!value.all { it.code in 0x21..0x7e && it !in "()<>@,;:\\\"/[]?=" } || value.isEmpty()) {
                    // The extra 16 is only a capacity hint; the builder grows if more characters
                    // need escaping.
                    val builder = StringBuilder(value.length + 16)
                    builder.append('"')
                    for (ch in value) {
                        // Only carriage return, backslash and double quote get a preceding
                        // backslash; for example, say "hi" becomes "say \"hi\"", and other
                        // characters such as tabs are copied as they are.
                        if (ch == '\r' || ch == '\\' || ch == '"') {
                            builder.append('\\')
                        }
                        builder.append(ch)
                    }
                    value = builder.append('"').toString()
                }
                value
            }
            else -> ImmutableMultiset.copyOf(input as Collection<*>)
        }
    }

    override fun countLength(text: Editable?): Int {
        // A null Editable counts as length 0 instead of throwing.
        return text?.length ?: 0
    }

    override fun apply(size: CornerSize): CornerSize {
        // Absolute sizes are wrapped in ClampedCornerSize using their corner size; all other
        // CornerSize kinds come back unchanged.
        if (size is AbsoluteCornerSize) {
            return ClampedCornerSize(size.getCornerSize())
        }
        return size
    }

    /**
     * The error is ignored even when it is non-null.
     */
    override fun onSchedule(error: Exception?) {
    }

    companion object {
        @JvmStatic
        fun setJsonContentTypeAndGetGson(
            application: ContentType.Application,
            builder: HttpRequestBuilder,
        ): Gson {
            // The request's Content-Type is set to JSON before the Gson is fetched, so the builder
            // is changed even if the returned Gson is never used.
            builder.contentType(application.Json)
            return GsonUtils.getGson()
        }

        @JvmStatic
        fun addAllFour(
            elements: HashSet<String>,
            element: String,
            p1: String,
            p2: String,
            p3: String,
        ) {
            // Because the set is a HashSet, duplicates among the four strings are dropped, so its
            // size grows by anywhere from zero to four.
            elements.add(element)
            elements.add(p1)
            elements.add(p2)
            elements.add(p3)
        }

        @JvmStatic
        fun appendStatusCode(s: String, p: HttpStatusCode): String {
            // No separator is added between s and the status code's string form.
            return StringBuilder(s).append(p.toString()).toString()
        }

        @JvmStatic
        fun classNameWith(visitor: Class<*>, builder: StringBuilder, add: String): String {
            // The caller's builder keeps the appended class name and suffix; the returned string
            // is a copy of its whole contents.
            builder.append(visitor.name)
            builder.append(add)
            return builder.toString()
        }

        @JvmStatic
        fun getAdapterItem(
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            s: String,
            map: View,
            vt: String,
            position: Int,
        ): Any? {
            // Only position is used; s, map and vt do not affect the result.
            return baseQuickAdapter.getItem(position)
        }

        @JvmStatic
        @OptIn(io.ktor.utils.io.InternalAPI::class)
        fun setBodyTypeInfo(objectClass: KClass<*>, KType: KType?, builder: HttpRequestBuilder) {
            // A null KType is stored in the TypeInfo as it is; the opt-in is needed because
            // bodyType is an internal Ktor API.
            builder.bodyType = TypeInfo(objectClass, KType)
        }

        @JvmStatic
        fun addHeaderAndGetGson(
            builder: StringBuilder,
            go: String,
            httpRequestBuilder: HttpRequestBuilder,
            key: String,
        ): Gson {
            // The header value is the builder's whole contents after the append, not just go; for
            // example, a builder holding Bearer plus go xyz sets the header to Bearer xyz.
            builder.append(go)
            httpRequestBuilder.header(key, builder.toString())
            return GsonUtils.getGson()
        }

        @JvmStatic
        fun postStatement(
            methods: HttpMethod.Companion,
            httpRequestBuilder: HttpRequestBuilder,
            requestBuilder: HttpRequestBuilder,
            httpClient: HttpClient,
        ): HttpStatement {
            val post =
                methods.Post
            // The method is set on httpRequestBuilder, while the statement is built from
            // requestBuilder; nothing is sent until the statement is executed.
            httpRequestBuilder.method = post

            return HttpStatement(requestBuilder, httpClient)
        }

        @JvmStatic
        fun appendHeaderAndGetCookie(
            builder: java.lang.StringBuilder,
            s: String,
            requestBuilder: HttpRequestBuilder,
            key: String,
            headers: HttpHeaders,
        ): String {
            builder.append(s)
            requestBuilder.header(key, builder.toString())
            // The headers argument is used only to read the name of the Cookie header, which is
            // returned instead of any header value.
            return headers.Cookie
        }

        @JvmStatic
        fun showLoveName(
            play: TextView,
            v: Int,
            res: DiyItem,
        ) {
            // v is used directly as a View visibility value, and the label's text is always
            // replaced by love_name, whatever that visibility is.
            play.visibility = v
            play.text = res.love_name
        }

        @JvmStatic
        fun setUrlFromBuilder(
            builder: java.lang.StringBuilder,
            s: String,
            requestBuilder: HttpRequestBuilder,
        ) {
            builder.append(s)
            // As in the header helper, the URL is built from everything the builder holds after
            // the append.
            requestBuilder.url(builder.toString())
        }

        @JvmStatic
        fun getCustomModeAt(res: RandomModeData, i: Int): Any? {
            // i must be a valid index into customModes, or the lookup throws.
            return res.modeInfo.customModes[i]
        }

        @JvmStatic
        fun getMainHost(
            methods: HttpMethod.Companion,
            httpRequestBuilder: HttpRequestBuilder,
            csgo: CsGO,
        ): String {
            val post =
                methods.Post
            // Reading a host also switches the request to POST, so both getMainHost and
            // getShopHost change the builder as a side effect.
            httpRequestBuilder.method = post

            return csgo.main_host
        }

        @JvmStatic
        fun getShopHost(
            methods: HttpMethod.Companion,
            httpRequestBuilder: HttpRequestBuilder,
            csgo: CsGO,
        ): String {
            val post =
                methods.Post
            httpRequestBuilder.method = post

            return csgo.shop_host
        }

        // Other names the request builders are called by; each does what the helper it calls does.
        @JvmStatic
        fun applyContentType(application: ContentType.Application, builder: HttpRequestBuilder): Gson =
            setJsonContentTypeAndGetGson(application, builder)

        @JvmStatic
        fun applyJsonContentType(application: ContentType.Application, builder: HttpRequestBuilder): Gson =
            setJsonContentTypeAndGetGson(application, builder)

        @JvmStatic
        fun applyUrl(builder: java.lang.StringBuilder, s: String, requestBuilder: HttpRequestBuilder) =
            setUrlFromBuilder(builder, s, requestBuilder)

        @JvmStatic
        fun createStatement(
            methods: HttpMethod.Companion,
            httpRequestBuilder: HttpRequestBuilder,
            requestBuilder: HttpRequestBuilder,
            httpClient: HttpClient,
        ): HttpStatement = postStatement(methods, httpRequestBuilder, requestBuilder, httpClient)

        @JvmStatic
        fun prepareStatement(
            methods: HttpMethod.Companion,
            httpRequestBuilder: HttpRequestBuilder,
            requestBuilder: HttpRequestBuilder,
            httpClient: HttpClient,
        ): HttpStatement = postStatement(methods, httpRequestBuilder, requestBuilder, httpClient)

        @JvmStatic
        fun getCheckedItem(baseQuickAdapter: BaseQuickAdapter<*, *>, s: String, map: View, vt: String, position: Int): Any? =
            getAdapterItem(baseQuickAdapter, s, map, vt, position)

        @JvmStatic
        fun joinText(s: String, p: HttpStatusCode): String = appendStatusCode(s, p)

        /**
         * Although it returns only a string, requestBase also sets the request method to POST
         * through getMainHost.
         */
        @JvmStatic
        fun requestBase(methods: HttpMethod.Companion, httpRequestBuilder: HttpRequestBuilder, csgo: CsGO): String =
            getMainHost(methods, httpRequestBuilder, csgo)
    }

    /**
     * The check runs only on API level 34; every other version returns false without creating a
     * bitmap.
     */
    override fun get(): Boolean {
        var needsWorkaround = false
        if (Build.VERSION.SDK_INT == 34) {
            // A failed hardware copy of a tiny bitmap marks the devices that need the workaround.
            val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
            // The source bitmap is recycled right after the copy because only whether the copy
            // succeeded matters.
            val hardwareCopy: Bitmap? = bitmap.copy(Bitmap.Config.HARDWARE, false)
            bitmap.recycle()
            if (hardwareCopy == null) {
                needsWorkaround = true
            }
            // The result is logged only when verbose logging is enabled for this tag.
            if (Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=$needsWorkaround")
            }
            // The hardware copy is never used, so it is recycled as soon as the test is done.
            hardwareCopy?.recycle()
        }
        return needsWorkaround
    }

    /**
     * The popup view is ignored; the body is empty.
     */
    override fun b(popupView: ImageViewerPopupView) {
    }

    override fun OnBannerClick(data: Any?, position: Int) {
        // No action on banner click.
    }
}
