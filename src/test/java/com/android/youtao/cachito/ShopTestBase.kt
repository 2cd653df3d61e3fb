package com.android.youtao.cachito

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.setIsBindMobile
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.Before
import org.robolectric.shadows.ShadowToast

/**
 * Shop tests: the demo account signed in (bound phone), plus the shop host's own routes for set-up
 * and for reading what the server holds (cart, orders, coupons), and view look-ups that also reach
 * DialogX dialogs and pager fragments.
 */
abstract class ShopTestBase : AppTest() {
    private val http = HttpClient.newHttpClient()

    @Before
    fun signInDemo() {
        signIn()
        setIsBindMobile("1")
    }

    /** A shop route called with the signed-in session, as the app calls it; returns the reply. */
    fun shop(path: String, body: Map<String, Any?> = emptyMap()): JsonObject {
        val request = HttpRequest.newBuilder(URI.create(servers.shopUrl() + path))
            .header("Content-Type", "application/json")
            .header("Cookie", "SESS=${getUserToken()}; user_id=${getUserAccount()}")
            .POST(HttpRequest.BodyPublishers.ofString(Gson().toJson(body)))
            .build()
        return JsonParser.parseString(http.send(request, HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }

    fun cartRows(): JsonArray = shop("/cachito/api/shoppingcart/list")["data"].asJsonObject["shoppingCartVo"].asJsonObject["shoppingCartItems"].asJsonArray

    fun orders(): JsonArray = shop("/cachito/api/user/order/list", mapOf("orderStatus" to -1))["data"].asJsonObject["userOrders"].asJsonArray

    fun order(no: String): JsonObject = shop("/cachito/api/user/order/detail", mapOf("orderNo" to no))["data"].asJsonObject["orderDetail"].asJsonObject

    fun heldCoupons(): JsonArray = shop("/cachito/api/user/coupon/list")["data"].asJsonObject["receivedUsableCoupons"].asJsonArray

    fun points(): Double = shop("/cachito/api/user/integral")["data"].asJsonObject["integral"].asDouble

    fun addToServerCart(productId: Long, modelId: Long, count: Int): Long =
        shop("/cachito/api/shoppingcart/add", mapOf("productId" to productId, "productModelId" to modelId, "count" to count))["data"].asLong

    fun addAddress(): Int =
        shop(
            "/cachito/api/user/shippingAddress/save",
            mapOf("receiverName" to "Ann", "receiverPhone" to "13800000000", "provinceName" to "P", "cityName" to "C",
                "districtName" to "D", "addressDetail" to "Road 1", "isDefault" to true)
        )["data"].asInt

    fun intentOf(cls: Class<out Activity>): Intent = Intent(ApplicationProvider.getApplicationContext(), cls)

    /** The shown view with the id name [name] anywhere in the window (dialogs and pages included). */
    fun Activity.shown(name: String): View? = find(window.decorView, resources.getIdentifier(name, "id", packageName))

    fun Activity.allShown(name: String): List<View> = mutableListOf<View>().also { collect(window.decorView, resources.getIdentifier(name, "id", packageName), it) }

    private fun collect(v: View, id: Int, out: MutableList<View>) {
        if (v.id == id && v.isShown) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), id, out)
    }

    fun Activity.text(name: String): String = (shown(name) as? TextView)?.text?.toString() ?: ""

    private fun find(v: View, id: Int): View? {
        if (v.id == id && v.isShown) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), id)?.let { return it }
        return null
    }

    /** The row views a RecyclerView shows now. */
    fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    /** A view of a row by id name. */
    fun View.child(name: String): View = findViewById<View>(resources.getIdentifier(name, "id", context.packageName))!!

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
