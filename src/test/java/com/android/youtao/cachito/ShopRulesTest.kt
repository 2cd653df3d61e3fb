/*
 * Tests the branches and error paths of the shop screens that the main flows do not reach. These
 * include the badge, load failure and retry, unbuyable products, the bind-phone check, refusals,
 * which lines checkout sends, quantity bounds, spec changes and paying in points. Each test first
 * sets up server state over HTTP: cart lines, checked flags, received coupons and competing
 * orders. It then launches one screen and asserts on toasts, started intents and the server's
 * state afterwards. The helpers at the end launch the detail and pay screens directly with the
 * extras their callers pass.
 */
package com.android.youtao.cachito

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.viewpager2.widget.ViewPager2
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.data.OrderGoodsItem
import com.android.youtao.cachito.ext.setIsBindMobile
import com.android.youtao.cachito.ext.setUserToken
import com.android.youtao.cachito.ui.activity.BindPhoneActivity
import com.android.youtao.cachito.ui.activity.ShoppingCartActivity
import com.android.youtao.cachito.ui.activity.ShoppingDetailProductActivity
import com.android.youtao.cachito.ui.activity.ShoppingMallActivity
import com.android.youtao.cachito.ui.activity.ShoppingPayOrderActivity
import com.drake.statelayout.StateLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules, branches and error paths the shop jobs rest on. */
class ShopRulesTest : ShopTestBase() {

    // ------------------------------------------------------------------ mall

    @Test
    fun mallTabsAskForTheirCategoryAndTheBadgeCountsCartLines() {
        // There are two lines, of 3 and 2 units, so the badge must read "2".
        addToServerCart(1003, 2005, 3)
        addToServerCart(1001, 2001, 2)
        ActivityScenario.launch(ShoppingMallActivity::class.java).use { s ->
            s.onActivity { a ->
                assertTrue("badge", until { a.text("tv_cart_count") == "2" })
                // Page 1 of the pager is the points shop. All shown product lists are collected,
                // and one of them must list exactly these two products in this order.
                a.view<ViewPager2>("mallPage").currentItem = 1
                val lists = { a.allShown("rv_product").map { rv -> (rv as RecyclerView).rows().map { (it.child("tv_product_name") as TextView).text.toString() } } }
                assertTrue("points shop", until { listOf("Charging cable", "Gift box") in lists() })
                // The cart icon must start the cart screen.
                a.shown("fl_shopping_cart")!!.performClick()
                assertEquals(ShoppingCartActivity::class.java.name, a.nextStarted()!!.component!!.className)
            }
        }
    }

    @Test
    fun mallListFailureShowsTheErrorViewAndATapOnItRetries() {
        // A valid session is opened on the server first. The app is then given an unknown token,
        // so the list request fails and the state layout switches to its error view.
        val token = servers.store().openSession("10000001")
        setUserToken("expired")
        ActivityScenario.launch(ShoppingMallActivity::class.java).use { s ->
            s.onActivity { a ->
                val state = a.view<StateLayout>("stateLayout")
                assertTrue("error state", until { state.status == StateLayout.ERROR })
                // The token is restored before the tap so the retry succeeds. The shown child of
                // the state layout is the error view, and tapping it must load products into the
                // content state.
                setUserToken(token)
                val errorView = (0 until state.childCount).map { state.getChildAt(it) }.first { it.isShown }
                errorView.performClick()
                assertTrue("reloaded", until { state.status == StateLayout.CONTENT && a.view<RecyclerView>("rv_product").childCount > 0 })
            }
        }
    }

    // ------------------------------------------------------------------ product detail

    @Test
    fun productsThatCannotBeBoughtOfferNoPurchaseOrAreRefusedAtTheSpec() {
        // Product 1005 is a pre-order item, so its detail shows neither the buy button nor the
        // cart button.
        detail(1005) { a ->
            assertTrue(until { a.text("tv_name").startsWith("ShiKong 3.5") })
            assertNull("pre-order: no buy button", a.shown("btn_buy_now"))
            assertNull("pre-order: no cart button", a.shown("btn_add_cart"))
        }
        // Product 1004 shows the cart button, but confirming the spec is refused with the
        // insufficient-stock message. Nothing reaches the server cart.
        detail(1004) { a ->
            assertTrue(until { a.shown("btn_add_cart") != null })
            a.shown("btn_add_cart")!!.performClick()
            assertTrue(until { a.shown("btn_confirm") != null })
            a.shown("btn_confirm")!!.performClick()
            assertEquals(a.getString(R.string.shopping_insufficient_stock), toast())
            pump(500)
            assertEquals(0, cartRows().size())
        }
        // An unknown product id gets the server's message as a toast and no buy button.
        detail(9999) { a ->
            assertTrue("server message", until { toast() == "product 9999 does not exist" })
            assertNull(a.shown("btn_buy_now"))
        }
    }

    @Test
    fun buyNowNeedsABoundPhoneThenOrdersTheChosenSpecWithTheBestReceivedCoupon() {
        // With the phone marked unbound, confirming buy now starts the bind-phone screen. No pay
        // screen follows and no coupons are received, so the coupon step comes after the bind
        // check.
        setIsBindMobile("0")
        detail(1001) { a ->
            assertTrue(until { a.shown("btn_buy_now") != null })
            a.shown("btn_buy_now")!!.performClick()
            assertTrue(until { a.shown("btn_confirm") != null })
            a.shown("btn_confirm")!!.performClick()
            assertEquals(BindPhoneActivity::class.java.name, a.nextStarted()!!.component!!.className)
            pump(300)
            assertNull("no pay screen", a.nextStarted())
            assertEquals(0, heldCoupons().size())

            // Marking the phone bound lets the same screen carry on without a relaunch.
            setIsBindMobile("1")
            pump(600)
            a.shown("btn_buy_now")!!.performClick()
            assertTrue(until { a.shown("btn_confirm") != null })
            (a.shown("rv_spec") as RecyclerView).rows()[1].performClick()
            a.shown("iv_quantity_plus")!!.performClick()
            a.shown("btn_confirm")!!.performClick()
            assertTrue("pay screen", until { shadowOf(a).peekNextStartedActivity() != null })
            val pay = a.nextStarted()!!
            assertEquals(ShoppingPayOrderActivity::class.java.name, pay.component!!.className)
            val goods = pay.getParcelableArrayListExtra("cart_goods_list", OrderGoodsItem::class.java)!!.single()
            assertEquals(2002L to 2, goods.modelId to goods.quantity)
            // The coupons were received first; the one sent is a held coupon (10% off 598 beats 20 off).
            val coupon = pay.getParcelableExtra("auto_select_coupon", CouponInfo::class.java)!!
            // Two units cost 598, and 10% of that is 59.8, above 20 off. The sent coupon's id must
            // match the held coupon whose couponType is 2.
            val held = heldCoupons().map { it.asJsonObject }
            assertEquals(2, held.size)
            assertEquals(2, held.first { it["id"].asLong == coupon.id }["couponType"].asInt)
        }
    }

    @Test
    fun refusedAddToCartShowsTheServerMessageAndLeavesTheCart() {
        // The cart already holds 10 of model 2004. Adding the chosen spec is refused with the
        // server's own message, and the existing line keeps its 10.
        addToServerCart(1002, 2004, 10)
        detail(1002) { a ->
            assertTrue(until { a.shown("btn_add_cart") != null })
            a.shown("btn_add_cart")!!.performClick()
            assertTrue(until { a.shown("btn_confirm") != null })
            (a.shown("rv_spec") as RecyclerView).rows()[1].performClick()
            a.shown("btn_confirm")!!.performClick()
            assertTrue("message", until { toast() == "only 10 left of ShiKong 4 device Deluxe" })
            assertEquals(10, cartRows()[0].asJsonObject["quantity"].asInt)
        }
    }

    // ------------------------------------------------------------------ cart

    @Test
    fun checkoutSendsOnlyCheckedValidLinesAndSkipsCouponsAboveTheTotal() {
        // The cart gets 2 gels of model 2005, the massager, then unchecked, and 1 gel of model
        // 2006. Coupons for both products are received.
        val addressId = addAddress()
        val gel = addToServerCart(1003, 2005, 2)
        val pink = addToServerCart(1001, 2001, 1)
        addToServerCart(1003, 2006, 1)
        shop("/cachito/api/shoppingcart/check", mapOf("itemIds" to listOf(pink), "isCheck" to false))
        shop("/cachito/api/product/gainCoupon", mapOf("productId" to 1003))
        shop("/cachito/api/product/gainCoupon", mapOf("productId" to 1001))
        // Another order takes the last units of the second gel spec: that cart line turns invalid.
        shop("/cachito/api/order/create", mapOf("orderItems" to listOf(mapOf("productId" to 1003, "modelId" to 2006, "quantity" to 100)), "shippingAddressId" to addressId))
        ActivityScenario.launch(ShoppingCartActivity::class.java).use { s ->
            s.onActivity { a ->
                val rv = a.view<RecyclerView>("rv_data")
                assertTrue(until { rv.adapter!!.itemCount == 3 })
                // The sold-out line is shown as invalid (type 1)
                assertEquals(listOf(0, 0, 1), (0 until 3).map { rv.adapter!!.getItemViewType(it) })
                // Submit sends only the gel line, because the massager is unchecked and the model
                // 2006 line is invalid.
                a.shown("btn_submit")!!.performClick()
                val pay = a.nextStarted()!!
                val goods = pay.getParcelableArrayListExtra("cart_goods_list", OrderGoodsItem::class.java)!!
                assertEquals(listOf(gel), goods.map { it.id })
                // 79.8: 20 off from 200 is out of reach, 5 off from 50 is the best left
                val coupon = pay.getParcelableExtra("auto_select_coupon", CouponInfo::class.java)!!
                // The total is 2 × 39.9 = 79.8. The 20-off coupon needs 200, so the 5-off-from-50
                // coupon is chosen.
                assertEquals(50.0 to 5.0, coupon.threshold to coupon.discount)
            }
        }
    }

    @Test
    fun checkoutWithNothingCheckedShowsAMessageAndStays() {
        // The only line is unchecked on the server, so submit shows the nothing-selected toast and
        // starts no screen.
        val gel = addToServerCart(1003, 2005, 1)
        shop("/cachito/api/shoppingcart/check", mapOf("itemIds" to listOf(gel), "isCheck" to false))
        ActivityScenario.launch(ShoppingCartActivity::class.java).use { s ->
            s.onActivity { a ->
                assertTrue(until { a.view<RecyclerView>("rv_data").childCount == 1 })
                a.shown("btn_submit")!!.performClick()
                assertEquals(a.getString(R.string.shopping_no_product_selected), toast())
                assertNull(a.nextStarted())
            }
        }
    }

    @Test
    fun cartQuantityStaysBetweenOneAndTheStockAndARefusedEditKeepsTheRow() {
        // The gel line sits at 1 and model 2004 at 10. The minus tap on the first row and the plus
        // tap on the second are refused with toasts, and neither count changes on the server.
        val gel = addToServerCart(1003, 2005, 1)
        addToServerCart(1002, 2004, 10)
        ActivityScenario.launch(ShoppingCartActivity::class.java).use { s ->
            s.onActivity { a ->
                val rv = a.view<RecyclerView>("rv_data")
                assertTrue(until { rv.childCount == 2 })
                rv.rows()[0].child("iv_quantity_minus").performClick()
                assertTrue(until { toast() == "最少只能购买1件" })
                rv.rows()[1].child("iv_quantity_plus").performClick()
                assertTrue(until { toast() == "库存不足" })
                pump(300)
                assertEquals(listOf(1, 10), cartRows().map { it.asJsonObject["quantity"].asInt })

                // The line is gone on the server: the edit is refused and the row keeps its count.
                shop("/cachito/api/shoppingcart/delete", mapOf("itemIds" to listOf(gel)))
                // The deletion happens on the server behind the open screen. The later plus tap is
                // refused, and the row still shows 1.
                pump(600)
                rv.rows()[0].child("iv_quantity_plus").performClick()
                pump(1000)
                assertEquals("1", (rv.rows()[0].child("tv_quantity") as TextView).text.toString())
            }
        }
    }

    @Test
    fun specPickedInTheCartDialogMovesTheLineToThatSpec() {
        // The line starts on model 2001. Picking the second spec in the cart's dialog must keep
        // the same line id while its model becomes 2002, shown as "Purple" once the list reloads.
        val pink = addToServerCart(1001, 2001, 1)
        ActivityScenario.launch(ShoppingCartActivity::class.java).use { s ->
            s.onActivity { a ->
                val rv = a.view<RecyclerView>("rv_data")
                assertTrue(until { rv.childCount == 1 })
                rv.rows()[0].child("tv_goods_spec").performClick()
                assertTrue("spec dialog", until { a.shown("btn_confirm") != null })
                (a.shown("rv_spec") as RecyclerView).rows()[1].performClick()
                a.shown("btn_confirm")!!.performClick()
                assertTrue("reloaded", until { (rv.rows().firstOrNull()?.child("tv_goods_spec") as TextView?)?.text == "Purple" })
                val row = cartRows().single().asJsonObject
                assertEquals(pink to 2002L, row["id"].asLong to row["modelId"].asLong)
            }
        }
    }

    // ------------------------------------------------------------------ order and pay

    @Test
    fun orderNeedsAShippingAddress() {
        // No address was saved, so the address field shows the add-address prompt. Buying is
        // refused with the select-address toast, and no order is created.
        pay(1, gel()) { a ->
            assertTrue("priced", until { a.text("productSumPrice").isNotEmpty() })
            assertTrue(until { a.text("userAddress") == a.getString(R.string.shopping_add_address) })
            a.shown("rightNowBuyBtn")!!.performClick()
            assertEquals(a.getString(R.string.shopping_select_shipping_address), toast())
            pump(500)
            assertEquals(0, orders().size())
        }
    }

    @Test
    fun pointsOrderNeedsEnoughPoints() {
        // The gift box costs 7 × 800 = 5600 points, more than the balance of 5000. Buying is
        // refused with no order and no next screen.
        addAddress()
        pay(2, OrderGoodsItem(0, 1102, "Gift box", 2102, "Standard", 7, "", 800.0)) { a ->
            assertTrue(until { a.text("productSumPrice") == a.getString(R.string.shopping_points_amount, "5600") && a.text("jifenTv") == "5000"
                && a.text("userPhoneAndName").isNotEmpty() })
            a.shown("rightNowBuyBtn")!!.performClick()
            assertEquals(a.getString(R.string.shopping_insufficient_points), toast())
            pump(500)
            assertEquals(0, orders().size())
            assertNull(a.nextStarted())
        }
    }

    @Test
    fun pointsToggleOnAMoneyOrderPaysItWithPoints() {
        addAddress()
        // The 39.9 gel order offers 5000 deductible points, and turning the toggle on brings the
        // money price to 0.
        pay(1, gel()) { a ->
            assertTrue(until { a.text("productSumPrice") == a.getString(R.string.shopping_currency_amount, "39.9") })
            assertTrue(until { a.text("jifenTv") == a.getString(R.string.shopping_deductible_points, "5000") })
            a.shown("jifenTv")!!.performClick()
            assertTrue("re-priced", until { a.text("productSumPrice") == a.getString(R.string.shopping_currency_amount, "0")
                && a.text("userPhoneAndName").isNotEmpty() })
            pump(600)
            a.shown("rightNowBuyBtn")!!.performClick()
            // The order records 39.9 paid in points and 0 in money and is paid at once (status 2).
            // It takes 3990 points, 100 per unit of money, leaving 1010.
            assertTrue(until { orders().size() == 1 })
            val order = order(orders()[0].asJsonObject["orderNo"].asString)
            assertEquals(39.9 to 0.0, order["integralAmount"].asDouble to order["payAmount"].asDouble)
            assertEquals(2, order["orderStatus"].asInt)
            assertEquals(5000.0 - 3990, points(), 0.001)
        }
    }

    @Test
    fun refusedOrderShowsTheServerMessageAndCreatesNothing() {
        addAddress()
        pay(1, gel()) { a ->
            assertTrue(until { a.text("productSumPrice").isNotEmpty() && a.text("userPhoneAndName").isNotEmpty() })
            // An invite code the server does not know is typed in. The server's refusal is shown
            // as a toast, no order is created and the screen stays open.
            a.view<TextView>("inviterCachitoCode").text = "77777777"
            a.shown("rightNowBuyBtn")!!.performClick()
            assertTrue(until { toast() == "unknown invite code 77777777" })
            assertEquals(0, orders().size())
            assertFalse(a.isFinishing)
        }
    }

    // ------------------------------------------------------------------ coupons

    // ------------------------------------------------------------------ helpers

    private fun gel() = OrderGoodsItem(0, 1003, "Cleaning gel", 2005, "100 ml", 1, "", 39.9)

    /**
     * Launches the detail screen for the given product id and runs the block on it; the scenario
     * closes when the block returns.
     */
    private fun detail(productId: Int, block: (ShoppingDetailProductActivity) -> Unit) =
        ActivityScenario.launch<ShoppingDetailProductActivity>(intentOf(ShoppingDetailProductActivity::class.java).putExtra("productId", productId))
            .use { s -> s.onActivity(block) }

    /** The pay screen started as the detail screen's buy-now starts it. */
    private fun pay(type: Int, goods: OrderGoodsItem, block: (ShoppingPayOrderActivity) -> Unit) {
        // The tests use product_type 1 for money orders and 2 for points orders. The goods list
        // holds just the one item.
        val intent: Intent = intentOf(ShoppingPayOrderActivity::class.java)
            .putExtra("product_type", type)
            .putParcelableArrayListExtra("cart_goods_list", arrayListOf(goods))
        ActivityScenario.launch<ShoppingPayOrderActivity>(intent).use { s -> s.onActivity(block) }
    }
}
