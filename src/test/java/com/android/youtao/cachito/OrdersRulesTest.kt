/*
 * Covers the rules and error paths behind the same screens: order-list paging, the buttons each
 * order status offers, server refusals, the lack of online payment, address and feedback input
 * checks, and a failed load. Tests reuse the base-class helpers; raw server calls through shop or
 * main, wrapped in ok, put orders or accounts into states before or after a screen opens. Status
 * numbers follow the job tests: 0 cancelled, 3 shipped, 4 after-sale, 5 completed.
 */
package com.android.youtao.cachito

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.ext.setUserToken
import com.android.youtao.cachito.ui.activity.FeedbackActivity
import com.android.youtao.cachito.ui.activity.ShoppingAddAddressActivity
import com.android.youtao.cachito.ui.activity.ShoppingAddressListActivity
import com.android.youtao.cachito.ui.activity.ShoppingOrderDetailActivity
import com.android.youtao.cachito.ui.activity.ShoppingOrderListActivity
import com.android.youtao.cachito.ui.fragment.OrderFragment
import com.kongzue.dialogx.dialogs.WaitDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules, branches and error paths the order, address, feedback and gift jobs rest on. */
class OrdersRulesTest : OrdersTestBase() {

    /**
     * Waits for the pager's first fragment, then returns the list together with the all tab, the
     * fragment whose orderStatus is -1.
     */
    private fun allOrders(): Pair<ShoppingOrderListActivity, OrderFragment> {
        val list = launch(ShoppingOrderListActivity::class.java)
        until { list.supportFragmentManager.fragments.any { it is OrderFragment } }
        val all = list.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().first { it.arguments?.getInt("orderStatus") == -1 }
        return list to all
    }

    private fun detail(orderNo: String): ShoppingOrderDetailActivity {
        val d = launch(ShoppingOrderDetailActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ShoppingOrderDetailActivity::class.java).putExtra("orderNo", orderNo))
        assertTrue("detail not loaded", until { text(d, "orderId") == orderNo })
        return d
    }

    // ------------------------------------------------------------------ order list

    @Test
    fun orderListAppendsTheNextPageAfterAFullPage() {
        signIn()
        val address = saveAddress("Ann")
        // 25 orders: one full page of 20 plus five more.
        val made = (1..25).map { createOrder(address) }
        val (_, all) = allOrders()
        assertTrue(until { all.adapter.items.size == 20 })
        // The first page holds the 20 newest orders, newest first.
        assertEquals(made.reversed().take(20), all.adapter.items.map { it.orderNo })

        // Scrolling to the last loaded row, position 19, makes the list fetch and append the next
        // page.
        all.binding.rvOrder.scrollToPosition(19)
        assertTrue(until { all.adapter.items.size == 25 })
        pump(500)
        assertEquals(made.reversed(), all.adapter.items.map { it.orderNo })
        // Five orders was a short page: the list has ended and asks for no further page.
        all.binding.rvOrder.scrollToPosition(24)
        pump(800)
        assertEquals(25, all.adapter.items.size)
        // The page counter stays at 2, the first page plus the one appended, because the
        // five-order page ended loading.
        assertEquals(2, all.page)
    }

    @Test
    fun orderRowsOfferTheActionsOfTheirStatus() {
        signIn()
        val address = saveAddress("Ann")
        // Created in this order: one moved to after-sale through the raw apply call, one shipped,
        // one paid with points, one unpaid. Newest first, rows 0 to 3 are therefore unpaid, paid,
        // shipped and after-sale.
        val afterSale = shippedOrder(address).also { ok(shop("/cachito/api/order/afterSale/apply", mapOf("orderNo" to it, "reason" to "late"))) }
        val shipped = shippedOrder(address)
        createOrder(address, points = true)
        val unpaid = createOrder(address)
        val (_, all) = allOrders()
        assertTrue(until { all.adapter.items.size == 4 })
        val rv = all.binding.rvOrder
        // Resolves each button id by its name and returns the visible ones in the listed order.
        fun shown(row: Int) = listOf("btn_pay", "btn_cancel", "btn_confirm", "btn_cancel_aftersale")
            .filter { rv.row(row).findViewById<View>(rv.resources.getIdentifier(it, "id", rv.context.packageName))!!.visibility == View.VISIBLE }
        // btn_pay shows on every row; in the job test it opens the order's detail screen.
        assertEquals(listOf("btn_pay", "btn_cancel"), shown(0))
        assertEquals(listOf("btn_pay"), shown(1))
        assertEquals(listOf("btn_pay", "btn_confirm"), shown(2))
        assertEquals(listOf("btn_pay", "btn_cancel_aftersale"), shown(3))

        // Each button acts on the order of its row, then the list reloads from the server.
        val activity = all.requireActivity()
        // Rows keep their indices after each reload because the orders' creation order does not
        // change.
        rv.row(0).findViewById<View>(R.id.btn_cancel)!!.performClick()
        activity.confirmDialog()
        assertTrue(until { status(unpaid) == 0 })
        assertTrue(until { all.adapter.items[0].orderStatus == 0 })
        assertTrue(until { rv.row(0).findViewById<TextView>(R.id.tv_order_Status)!!.text.toString() == activity.getString(R.string.cancel_order_text) })
        // The pump lets the reload from the previous action finish before the next row is clicked.
        pump(600)
        rv.row(2).findViewById<View>(R.id.btn_confirm)!!.performClick()
        activity.confirmDialog()
        assertTrue(until { status(shipped) == 5 })
        assertTrue(until { all.adapter.items[2].orderStatus == 5 })
        assertTrue(until { rv.row(2).findViewById<TextView>(R.id.tv_order_Status)!!.text.toString() == activity.getString(R.string.completed_order_text) })
        pump(600)
        rv.row(3).findViewById<View>(R.id.btn_cancel_aftersale)!!.performClick()
        activity.confirmDialog()
        // Withdrawing after-sale from the list also returns the order to status 3.
        assertTrue(until { status(afterSale) == 3 })
        assertTrue(until { all.adapter.items[3].orderStatus == 3 })
    }

    // ------------------------------------------------------------------ order detail

    @Test
    fun detailOffersTheActionsOfEachStatus() {
        signIn()
        val address = saveAddress("Ann")
        val names = listOf("rlPayType", "layout_to_pay", "btn_change_address", "layout_pay_complete", "btn_refund",
            "btn_confirm", "layout_wuliu", "btn_cancel_aftersale")
        // Each call opens a fresh detail screen, so the shown views reflect the order's current
        // server state.
        fun shown(orderNo: String) = detail(orderNo).let { d -> names.filter { d.view<View>(it).isShown } }

        // An unpaid order offers the payment area and address change.
        assertEquals(listOf("rlPayType", "layout_to_pay", "btn_change_address"), shown(createOrder(address)))
        // An order paid with points still allows an address change and shows the paid area.
        assertEquals(listOf("btn_change_address", "layout_pay_complete"), shown(createOrder(address, points = true)))
        val shipped = shippedOrder(address)
        // A shipped order adds refund, receipt confirmation and logistics.
        assertEquals(listOf("layout_pay_complete", "btn_refund", "btn_confirm", "layout_wuliu"), shown(shipped))
        ok(shop("/cachito/api/order/afterSale/apply", mapOf("orderNo" to shipped, "reason" to "late")))
        // After an after-sale apply, only logistics and withdrawal remain.
        assertEquals(listOf("layout_wuliu", "btn_cancel_aftersale"), shown(shipped))
        // The raw affirm call completes the order, which leaves only logistics.
        val done = shippedOrder(address).also { ok(shop("/cachito/api/order/affirm", mapOf("orderNo" to it))) }
        assertEquals(listOf("layout_wuliu"), shown(done))
    }

    @Test
    fun detailActionsTheServerRefusesShowAFailure() {
        signIn()
        val address = saveAddress("Ann")
        // Cancelled elsewhere after the screen opened: the second cancel is refused.
        val unpaid = createOrder(address)
        val d = detail(unpaid)
        // The order is cancelled on the server after the screen loaded, so the screen still offers
        // cancel.
        ok(shop("/cachito/api/order/cancelPay", mapOf("orderNo" to unpaid)))
        d.view<View>("btn_cancel").performClick()
        d.confirmDialog()
        assertTrue(until { toast() == d.getString(R.string.common_operation_failed) })
        // The refused cancel leaves the displayed status as it was.
        assertEquals("Waiting for payment", text(d, "orderStatus"))

        // An after-sale request without a reason is refused; the order stays shipped.
        val shipped = shippedOrder(address)
        val s = detail(shipped)
        s.view<View>("btn_refund").performClick()
        assertTrue(until { s.top("et_content") != null })
        // Confirming the form with no reason typed.
        s.top("btn_confirm")!!.performClick()
        assertTrue(until { toast() == s.getString(R.string.shopping_apply_failed) })
        assertEquals(3, status(shipped))
    }

    @Test
    fun onlinePaymentIsNotOffered() {
        signIn()
        val d = detail(createOrder(saveAddress("Ann")))
        // The pay button only shows a toast; nextStarted being null shows that no screen was
        // opened.
        d.view<View>("btn_pay").performClick()
        assertEquals(d.getString(R.string.shopping_overseas_no_online_payment), toast())
        assertNull(d.nextStarted())
    }

    // ------------------------------------------------------------------ addresses

    @Test
    fun addressFormRefusesIncompleteInput() {
        signIn()
        val add = launch(ShoppingAddAddressActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ShoppingAddAddressActivity::class.java).putExtra("addType", 1))
        add.view<EditText>("et_name").setText("Ann")
        // This number fails the phone check, while 13812345678 passes it below.
        add.view<EditText>("et_phone").setText("12345678901")
        add.view<EditText>("et_address_detail").setText("8 Harbour Road")
        add.view<View>("btn_submit").performClick()
        assertEquals("请输入正确的联系方式", toast())

        add.view<EditText>("et_phone").setText("13812345678")
        // The pump lets the first toast pass before the second submit.
        pump(600)
        add.view<View>("btn_submit").performClick()
        // With valid contact data the form still needs a region; the form stays open and nothing
        // reaches the server.
        assertEquals("请选择地区", toast())
        pump(1000)
        assertFalse(add.isFinishing)
        assertTrue(addresses().isEmpty())
    }

    @Test
    fun addressListShowsTheErrorViewWhenLoadingFails() {
        signIn()
        saveAddress("Ann")
        // Replacing the signed-in token with "expired" makes the list request fail, so the error
        // view appears even though an address exists.
        setUserToken("expired")
        val list = launch(ShoppingAddressListActivity::class.java)
        assertTrue(until { list.all(TextView::class.java).any { it.text == "Failed to load" } })
        assertTrue(list.adapter.items.isEmpty())
    }

    // ------------------------------------------------------------------ feedback

    @Test
    fun feedbackNeedsContentAndAPhoneOrMailContact() {
        signIn()
        val f = launch(FeedbackActivity::class.java)
        f.view<EditText>("et_contact").setText("13812345678")
        f.view<View>("btn_submit").performClick()
        // Empty detail text is refused first, even with a valid contact.
        assertEquals(f.getString(R.string.feedback_input_detail), toast())

        f.view<EditText>("et_detail").setText("Too loud")
        // A contact that is neither a phone number nor a mail address is refused.
        f.view<EditText>("et_contact").setText("not a contact")
        pump(600)
        f.view<View>("btn_submit").performClick()
        assertEquals(f.getString(R.string.feedback_invalid_contact), toast())
        pump(1000)
        // Neither refused submit sent anything to the server.
        assertTrue(feedback().isEmpty())

        // A mail address is sent as the mailbox.
        f.view<EditText>("et_contact").setText("ann@example.com")
        f.view<View>("btn_submit").performClick()
        assertTrue(until { feedback().isNotEmpty() })
        // A mail contact goes into mailbox, with phone empty.
        assertEquals(mapOf("account" to "10000001", "content" to "Too loud", "phone" to "", "mailbox" to "ann@example.com"), feedback().single())
    }

    @Test
    fun feedbackRefusedByTheServerShowsTheFailure() {
        signIn()
        // Banning the account makes the server refuse the feedback; the failure shows in the
        // WaitDialog message, and the screen stays open.
        servers.store().setBanned("10000001", true)
        val f = launch(FeedbackActivity::class.java)
        f.view<EditText>("et_detail").setText("Too loud")
        f.view<EditText>("et_contact").setText("13812345678")
        f.view<View>("btn_submit").performClick()
        assertTrue(until { WaitDialog.getMessage()?.toString() == f.getString(R.string.feedback_submit_failed) })
        assertFalse(f.isFinishing)
        assertTrue(feedback().isEmpty())
    }

    // ------------------------------------------------------------------ gift
}
