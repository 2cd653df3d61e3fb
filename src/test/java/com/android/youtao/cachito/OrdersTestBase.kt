package com.android.youtao.cachito

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/**
 * Set-up and look-up helpers of the order / address / points / feedback / gift tests: orders and
 * addresses are made through the stand-in servers' own HTTP API, as the signed-in app user.
 */
abstract class OrdersTestBase : AppTest() {
    private val http = HttpClient.newHttpClient()
    private val gson = Gson()

    private fun send(url: String, body: Map<String, Any?>, cookies: Boolean): JsonObject {
        val req = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
        if (cookies) req.header("Cookie", "SESS=${getUserToken()}; user_id=${getUserAccount()}")
        val reply = http.send(req.POST(HttpRequest.BodyPublishers.ofString(gson.toJson(body))).build(), HttpResponse.BodyHandlers.ofString())
        return JsonParser.parseString(reply.body()).asJsonObject
    }

    /** A request to the shop host with the session of the signed-in app user. */
    fun shop(path: String, body: Map<String, Any?> = emptyMap()) = send(servers.shopUrl() + path, body, true)

    /** A request to the main host. */
    fun main(path: String, body: Map<String, Any?> = emptyMap()) = send(servers.mainUrl() + path, body, false)

    fun ok(reply: JsonObject): JsonObject {
        assertEquals(reply.toString(), 0, reply.get("code").asInt)
        return reply
    }

    fun saveAddress(name: String, phone: String = "13900000001", detail: String = "1 Road", isDefault: Boolean = false): Int =
        ok(shop("/cachito/api/user/shippingAddress/save", mapOf("receiverName" to name, "receiverPhone" to phone,
            "provinceName" to "广东省", "cityName" to "深圳市", "districtName" to "南山区", "addressDetail" to detail,
            "isDefault" to isDefault))).get("data").asInt

    /** The user's addresses on the server (default first). */
    fun addresses(): List<JsonObject> =
        ok(shop("/cachito/api/user/shippingAddress/list")).getAsJsonObject("data").getAsJsonArray("shippingAddresss").map { it.asJsonObject }

    /** A money order of cleaning gel stays unpaid (status 1); a points order is paid at once (status 2). */
    fun createOrder(addressId: Int, points: Boolean = false): String =
        ok(shop("/cachito/api/order/create", mapOf("orderItems" to listOf(if (points) mapOf("productId" to 1101, "modelId" to 2101, "quantity" to 1)
        else mapOf("productId" to 1003, "modelId" to 2005, "quantity" to 1)), "shippingAddressId" to addressId)))
            .getAsJsonObject("data").get("orderNo").asString

    /** A paid points order that has shipped (status 3). */
    fun shippedOrder(addressId: Int): String = createOrder(addressId, points = true).also { servers.store().shipOrder(it) }

    /** The order as the server reports it. */
    fun order(orderNo: String): JsonObject =
        ok(shop("/cachito/api/user/order/detail", mapOf("orderNo" to orderNo))).getAsJsonObject("data").getAsJsonObject("orderDetail")

    fun status(orderNo: String) = order(orderNo).get("orderStatus").asInt

    fun <A : Activity> launch(cls: Class<A>, intent: Intent = Intent(ApplicationProvider.getApplicationContext(), cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Starts the activity an [intent] of the app names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun launchStarted(intent: Intent): Activity =
        launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /** The last shown view (in drawing order, so a dialog's over the screen's) with the id name [name]. */
    fun Activity.top(name: String): View? {
        val id = resources.getIdentifier(name, "id", packageName)
        var found: View? = null
        fun walk(v: View) {
            if (v.id == id && v.isShown) found = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        return found
    }

    /** Every shown view of type [type] over this activity, in drawing order. */
    fun <T : View> Activity.all(type: Class<T>): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (type.isInstance(v) && v.isShown) out += type.cast(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        return out
    }

    /** Taps the OK button of the dialog on top once it shows. */
    fun Activity.confirmDialog() {
        until(3000) { top("btn_selectPositive") != null }
        assertNotNull("no dialog", top("btn_selectPositive"))
        top("btn_selectPositive")!!.performClick()
    }

    /** A field of the stand-in servers' state that their HTTP API does not report. */
    fun storeField(name: String): Any? =
        servers.store().let { s -> s.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(s) }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun text(a: Activity, name: String) = a.view<android.widget.TextView>(name).text.toString()

    /** The feedback the server received, as account/content/phone/mailbox. */
    fun feedback(): List<Map<String, String?>> {
        val list = storeField("feedback") as List<*>
        return list.map { fb ->
            listOf("account", "content", "phone", "mailbox").associateWith { name ->
                fb!!.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(fb) as String?
            }
        }
    }
}
