/*
 * Drives the shop screens end to end under Robolectric. Each test launches a screen with
 * ActivityScenario and taps views found by their id names. It then checks what the screen shows
 * and what the shop server holds afterwards (cart rows, held coupons, orders, points), read back
 * over its HTTP API. When one screen starts another, the test takes the started intent and
 * launches the next screen in a new scenario, so each hop is checked on its own. The asserted
 * prices follow from the served catalogue: the massager costs 299 and the cleaning gel 39.9.
 */
package com.android.youtao.cachito

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.data.OrderGoodsItem
import com.android.youtao.cachito.ui.activity.ShoppingCartActivity
import com.android.youtao.cachito.ui.activity.ShoppingDetailProductActivity
import com.android.youtao.cachito.ui.activity.ShoppingMallActivity
import com.android.youtao.cachito.ui.activity.ShoppingOrderListActivity
import com.android.youtao.cachito.ui.activity.ShoppingPayOrderActivity
import com.android.youtao.cachito.ui.activity.ShoppingQuanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** One test per shop job (mall, detail, cart, order and pay, coupons), against the stand-in servers. */
class ShopJobsTest : ShopTestBase() {

    @Test
    fun mallListsServerProductsAndOpensTheTappedOne() {
        ActivityScenario.launch(ShoppingMallActivity::class.java).use { s ->
            s.onActivity { a ->
                val list = { a.shown("rv_product") as RecyclerView? }
                // The wait needs all five products in the adapter and at least two rows laid out,
                // because the second row is tapped below.
                assertTrue("products shown", until { list()?.adapter?.itemCount == 5 && list()!!.childCount >= 2 })
                val names = list()!!.rows().map { (it.child("tv_product_name") as TextView).text.toString() }
                val catalogue = listOf("Manbu massager", "ShiKong 4 device", "Cleaning gel", "Storage pouch", "ShiKong 3.5 (pre-order)")
                // Names come only from rows that are laid out, so they are compared with the head
                // of the catalogue. With three rows laid out, the first three catalogue names must
                // match in order.
                assertEquals(catalogue.take(names.size), names)

                // Tapping the second row must start the detail screen for the second catalogue
                // product, id 1002.
                list()!!.rows()[1].performClick()
                val next = a.nextStarted()!!
                assertEquals(ShoppingDetailProductActivity::class.java.name, next.component!!.className)
                assertEquals(1002, next.getIntExtra("productId", 0))
            }
        }
    }

    @Test
    fun detailClaimsCouponsAndAddsTheChosenSpecToTheServerCart() {
        // The detail screen reads the product id from the "productId" extra; 1001 is the massager.
        ActivityScenario.launch<ShoppingDetailProductActivity>(intentOf(ShoppingDetailProductActivity::class.java).putExtra("productId", 1001)).use { s ->
            s.onActivity { a ->
                assertTrue("detail shown", until { a.text("tv_name").startsWith("Manbu massager") })
                // 299 less the better of the two receivable coupons (10% off = 29.9, 20 off from 200)
                assertEquals("￥269.1", a.text("productPrice"))

                // Before going on, the test waits for the server to hold both receivable coupons
                // and for the coupon panel to be gone.
                a.shown("lingQuBtn")!!.performClick()
                assertTrue("coupons received", until { heldCoupons().size() == 2 })
                assertTrue("coupon panel gone", until { a.shown("rlYhqContent") == null })

                // Add-to-cart opens the spec dialog, and one plus tap raises the count from 1 to 2
                // before confirming. The server cart must then hold a single line of model 2001
                // with quantity 2.
                a.shown("btn_add_cart")!!.performClick()
                assertTrue("spec dialog", until { a.shown("btn_confirm") != null })
                a.shown("iv_quantity_plus")!!.performClick()
                a.shown("btn_confirm")!!.performClick()
                assertTrue("cart holds it", until { cartRows().size() == 1 })
                val row = cartRows()[0].asJsonObject
                assertEquals(2001, row["modelId"].asLong)
                assertEquals(2, row["quantity"].asInt)
                // The badge counts cart lines, not units, so one line of two units shows "1".
                assertTrue("badge", until { a.text("tv_cart_count") == "1" })
            }
        }
    }

    @Test
    fun cartEditsChecksDeletesAndChecksOutWithTheBestCoupon() {
        // Lines are added on the server before the cart opens, so the first load shows them. The
        // returned ids are matched against the "id" of the server's cart rows.
        val gel = addToServerCart(1003, 2005, 1)
        val pink = addToServerCart(1001, 2001, 1)
        // Receiving the massager's coupons puts its 10%-off and 20-off-from-200 coupons into the
        // held list, ready for the checkout choice.
        shop("/cachito/api/product/gainCoupon", mapOf("productId" to 1001))
        ActivityScenario.launch(ShoppingCartActivity::class.java).use { s ->
            s.onActivity { a ->
                val rv = a.view<RecyclerView>("rv_data")
                assertTrue("rows", until { rv.childCount == 2 })
                // One gel at 39.9 plus the massager at 299 gives 338.9.
                assertEquals("￥338.9", a.text("tv_subtotal"))

                // Row 0 is the gel line, and the plus tap is sent to the server, which reports
                // quantity 2 for it.
                rv.rows()[0].child("iv_quantity_plus").performClick()
                assertTrue("count edited", until { (rv.rows()[0].child("tv_quantity") as TextView).text == "2" })
                assertEquals(2, cartRows().first { it.asJsonObject["id"].asLong == gel }.asJsonObject["quantity"].asInt)

                // the check mark sends the row's count again and recomputes the totals
                rv.rows()[0].child("iv_check").performClick()
                pump(600)
                // After the check tap the subtotal is 2 × 39.9 + 299 = 378.8, and the server marks
                // the gel line checked.
                assertEquals("￥378.8", a.text("tv_subtotal"))
                assertEquals(true, cartRows().first { it.asJsonObject["id"].asLong == gel }.asJsonObject["checked"].asBoolean)

                // Submit starts the pay screen with product type 1, the checked lines with their
                // counts in row order, and the coupon picked for them.
                a.shown("btn_submit")!!.performClick()
                val pay = a.nextStarted()!!
                assertEquals(ShoppingPayOrderActivity::class.java.name, pay.component!!.className)
                assertEquals(1, pay.getIntExtra("product_type", 0))
                val goods = pay.getParcelableArrayListExtra("cart_goods_list", OrderGoodsItem::class.java)!!
                assertEquals(listOf(gel to 2, pink to 1), goods.map { it.id to it.quantity })
                // 10% off the massager (29.9) beats 20 off from 200
                val coupon = pay.getParcelableExtra("auto_select_coupon", CouponInfo::class.java)!!
                // Only the massager is covered by its coupons: 10% of 299 is 29.9, more than 20
                // off, so 29.9 is the discount sent.
                assertEquals(29.9, coupon.discount, 0.001)

                // The massager row's delete removes it from the adapter and from the server cart,
                // leaving only the gel line and the success toast.
                rv.rows()[1].child("iv_delete").performClick()
                assertTrue("row removed", until { rv.adapter!!.itemCount == 1 })
                assertEquals("删除成功", toast())
                assertEquals(listOf(gel), cartRows().map { it.asJsonObject["id"].asLong })
            }
        }
    }

    @Test
    fun moneyOrderFromTheCartIsCreatedUnpaidAndTellsOnlinePayIsUnsupported() {
        // A saved address is needed, because an order without one is refused.
        addAddress()
        val item = addToServerCart(1001, 2001, 1)
        shop("/cachito/api/product/gainCoupon", mapOf("productId" to 1001))
        // The cart screen's checkout supplies the intent, so the pay screen gets the line and the
        // best received coupon exactly as the cart passes them.
        val pay = checkoutFromCart()
        ActivityScenario.launch<ShoppingPayOrderActivity>(pay).use { s ->
            s.onActivity { a ->
                assertTrue("address", until { a.text("userPhoneAndName") == "Ann  13800000000" })
                // The price shown on opening is 299 less the 29.9 coupon, 269.1, before any order
                // exists.
                assertTrue("pre-computed price", until { a.text("productSumPrice") == a.getString(R.string.shopping_currency_amount, "269.1") })

                // Buying creates the order but pays nothing online. The toast says online pay is
                // unsupported, and the order stays at status 1 with 269.1 to pay. The ordered cart
                // line is removed, and the screen stays open.
                a.shown("rightNowBuyBtn")!!.performClick()
                assertTrue("message", until { toast() == a.getString(R.string.shopping_online_pay_unsupported) })
                val no = orders()[0].asJsonObject["orderNo"].asString
                assertEquals(1, order(no)["orderStatus"].asInt)
                assertEquals(269.1, order(no)["payAmount"].asDouble, 0.001)
                assertTrue("cart line ordered", cartRows().none { it.asJsonObject["id"].asLong == item })
                assertTrue(!a.isFinishing)
            }
        }
    }

    @Test
    fun pointsProductBoughtNowIsPaidInPointsAndOpensTheOrderList() {
        addAddress()
        // The detail scenario only yields the intent it started. The pay screen is launched from
        // that intent after the detail scenario has closed.
        val pay = ActivityScenario.launch<ShoppingDetailProductActivity>(intentOf(ShoppingDetailProductActivity::class.java).putExtra("productId", 1101)).use { s ->
            var next: Intent? = null
            s.onActivity { a ->
                assertTrue("detail", until { a.shown("btn_buy_now") != null })
                // Product 1101 is a points product. Buy now opens the spec dialog, and confirming
                // starts the pay screen directly, with no cart step.
                a.shown("btn_buy_now")!!.performClick()
                assertTrue("spec dialog", until { a.shown("btn_confirm") != null })
                a.shown("btn_confirm")!!.performClick()
                assertTrue("pay screen", until { shadowOf(a).peekNextStartedActivity() != null })
                next = a.nextStarted()
            }
            next!!
        }
        // Product type 2 marks a points order for the pay screen.
        assertEquals(2, pay.getIntExtra("product_type", 0))
        ActivityScenario.launch<ShoppingPayOrderActivity>(pay).use { s ->
            s.onActivity { a ->
                assertTrue("points price", until { a.text("productSumPrice") == a.getString(R.string.shopping_points_amount, "300") })
                assertTrue("points balance", until { a.text("jifenTv") == "5000" })
                assertTrue("address", until { a.text("userPhoneAndName").isNotEmpty() })
                // A points order is paid when it is created, so the pay screen starts the order
                // list and finishes itself.
                a.shown("rightNowBuyBtn")!!.performClick()
                assertTrue("order list", until { shadowOf(a).peekNextStartedActivity() != null })
                assertEquals(ShoppingOrderListActivity::class.java.name, a.nextStarted()!!.component!!.className)
                assertTrue(a.isFinishing)
            }
        }
        // The server reports the order at status 2, and the balance drops by 300, from 5000 to
        // 4700.
        val no = orders()[0].asJsonObject["orderNo"].asString
        assertEquals(2, order(no)["orderStatus"].asInt)
        assertEquals(4700.0, points(), 0.001)
    }

    @Test
    fun couponPickedOnTheCouponScreenIsAppliedToTheOrder() {
        addAddress()
        addToServerCart(1001, 2001, 1)
        shop("/cachito/api/product/gainCoupon", mapOf("productId" to 1001))
        ActivityScenario.launch<ShoppingPayOrderActivity>(checkoutFromCart()).use { s ->
            var pick: Intent? = null
            s.onActivity { pay ->
                assertTrue("pre-computed", until { pay.text("productSumPrice") == pay.getString(R.string.shopping_currency_amount, "269.1") })
                // Tapping the coupon row starts the coupon screen for a result. Its intent is
                // taken from the shadow and launched in a nested scenario while the pay scenario
                // stays open.
                pay.shown("rlYouhui")!!.performClick()
                pick = shadowOf(pay).nextStartedActivityForResult.intent
            }
            assertEquals(ShoppingQuanActivity::class.java.name, pick!!.component!!.className)
            var result: Intent? = null
            ActivityScenario.launch<ShoppingQuanActivity>(pick).use { q ->
                q.onActivity { quan ->
                    val rv = quan.view<RecyclerView>("rv_coupon")
                    // Rows are matched by their shown discount, not their position; the "￥20" row
                    // is the 20-off-from-200 coupon.
                    assertTrue("coupons listed", until { rv.childCount == 2 })
                    val shown = rv.rows().map { (it.child("discountTv") as TextView).text.toString() }
                    rv.rows()[shown.indexOf("￥20")].performClick()
                    // Picking a coupon must set RESULT_OK and a result intent on the coupon
                    // screen.
                    assertEquals(Activity.RESULT_OK, shadowOf(quan).resultCode)
                    result = shadowOf(quan).resultIntent
                }
            }
            s.onActivity { pay ->
                shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, result)
                // With 20 off in place of 29.9, the price becomes 299 − 20 = 279.
                assertTrue("re-priced with 20 off", until { pay.text("productSumPrice") == pay.getString(R.string.shopping_currency_amount, "279") })
            }
        }
    }

    /** Opens the cart and checks out: the intent the cart starts the pay screen with. */
    private fun checkoutFromCart(): Intent =
        ActivityScenario.launch(ShoppingCartActivity::class.java).use { s ->
            var next: Intent? = null
            // Submit is tapped only once a row is laid out. The started intent is captured inside
            // onActivity because the cart screen is closed when use returns.
            s.onActivity { a ->
                assertTrue("cart rows", until { a.view<RecyclerView>("rv_data").childCount > 0 })
                a.shown("btn_submit")!!.performClick()
                next = a.nextStarted()
            }
            // This fails the calling test if submit started no screen.
            next!!
        }
}
