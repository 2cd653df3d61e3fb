/*
 * Drives each user job of the order, address, points, check-in and feedback screens end to end
 * under Robolectric. Every test signs in, seeds server data through base-class helpers such as
 * saveAddress, createOrder and shippedOrder, and launches a screen. It then acts on views looked
 * up by id name and checks both what the screen shows and what the server store records. Screens
 * are chained by taking the intent an activity started and opening it with launchStarted; a pick
 * result is fed back with receiveResult. Asynchronous loads are awaited with until, whose boolean
 * result is asserted.
 */
package com.android.youtao.cachito

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.android.youtao.cachito.data.ShippingAddress
import com.android.youtao.cachito.ui.activity.DakaActivity
import com.android.youtao.cachito.ui.activity.FeedbackActivity
import com.android.youtao.cachito.ui.activity.JifenActivity
import com.android.youtao.cachito.ui.activity.ShoppingAddAddressActivity
import com.android.youtao.cachito.ui.activity.ShoppingAddressListActivity
import com.android.youtao.cachito.ui.activity.ShoppingOrderDetailActivity
import com.android.youtao.cachito.ui.activity.ShoppingOrderListActivity
import com.android.youtao.cachito.ui.activity.WuliuInfoActivity
import com.android.youtao.cachito.ui.fragment.OrderFragment
import com.google.android.material.tabs.TabLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** One test per user job of the order, address, points, check-in, feedback and gift screens. */
class OrdersJobsTest : OrdersTestBase() {

    private fun orderList(): ShoppingOrderListActivity = launch(ShoppingOrderListActivity::class.java)

    /**
     * Waits until the pager has created the OrderFragment whose orderStatus argument equals
     * status, then returns it; -1 is the all tab, and 1 and 3 are the statuses used for pending
     * payment and pending receipt below. The until result is not asserted here, so a fragment that
     * never appears fails as NoSuchElementException from first.
     */
    private fun tab(list: ShoppingOrderListActivity, status: Int): OrderFragment {
        until { list.supportFragmentManager.fragments.any { it is OrderFragment && it.arguments?.getInt("orderStatus") == status } }
        return list.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().first { it.arguments?.getInt("orderStatus") == status }
    }

    /**
     * Opens the detail screen for orderNo and fails with "detail not loaded" unless the orderId
     * view comes to show that number, so callers always get a populated screen.
     */
    private fun detail(orderNo: String): ShoppingOrderDetailActivity {
        val d = launch(ShoppingOrderDetailActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ShoppingOrderDetailActivity::class.java).putExtra("orderNo", orderNo))
        assertTrue("detail not loaded", until { text(d, "orderId") == orderNo })
        return d
    }

    // ------------------------------------------------------------------ job 11: orders

    @Test
    fun orderListTabsFilterByStatusAndPayOpensDetail() {
        signIn()
        val address = saveAddress("Ann")
        // Three orders in three states: unpaid, paid with points, and shipped, created in that
        // order.
        val unpaid = createOrder(address)
        val paid = createOrder(address, points = true)
        val shipped = shippedOrder(address)
        val list = orderList()

        val tabs = list.view<TabLayout>("tabLayout")
        // Tab titles must appear in exactly this order; the pager positions 1 and 3 used below
        // rely on it.
        assertEquals(listOf(R.string.order_tab_all, R.string.order_tab_pending_payment, R.string.order_tab_pending_shipment,
            R.string.order_tab_pending_receipt, R.string.order_tab_aftersale).map { list.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val all = tab(list, -1)
        assertTrue(until { all.adapter.items.size == 3 })
        // The all tab lists orders newest first: shipped was created last, so the expected order
        // is shipped, paid, unpaid.
        assertEquals(listOf(shipped, paid, unpaid), all.adapter.items.map { it.orderNo })

        // Moving the pager to position 1 makes it create the status-1 fragment that tab() then
        // waits for.
        list.view<ViewPager2>("orderTabPager").currentItem = 1
        val pending = tab(list, 1)
        assertTrue(until { pending.adapter.items.isNotEmpty() })
        // isNotEmpty only shows that some rows arrived; the pump before the exact comparison
        // leaves time for any later update of the list.
        pump(300)
        assertEquals(listOf(unpaid), pending.adapter.items.map { it.orderNo })

        list.view<ViewPager2>("orderTabPager").currentItem = 3
        val receipt = tab(list, 3)
        assertTrue(until { receipt.adapter.items.isNotEmpty() })
        pump(300)
        assertEquals(listOf(shipped), receipt.adapter.items.map { it.orderNo })
        val row = receipt.binding.rvOrder.row(0)
        // The status label of a shipped row reuses the pending-receipt tab title.
        assertEquals(list.getString(R.string.order_tab_pending_receipt), row.findViewById<TextView>(R.id.tv_order_Status)!!.text.toString())

        // The row's details button opens the order's detail screen.
        row.findViewById<View>(R.id.btn_pay)!!.performClick()
        // nextStarted gives the intent the click started; the !! fails the test if the click
        // started nothing.
        val next = list.nextStarted()!!
        assertEquals(ShoppingOrderDetailActivity::class.java.name, next.component!!.className)
        val d = launchStarted(next)
        assertTrue(until { text(d, "orderId") == shipped })
        assertEquals("Shipped", text(d, "orderStatus"))
        // The address line joins province, city, district and the street detail with no separator.
        assertEquals("广东省深圳市南山区1 Road", text(d, "userAddress"))
        // Name and phone are separated by three spaces, and the phone shows only its first three
        // and last four digits.
        assertEquals("Ann   139****0001", text(d, "userPhoneAndName"))
    }

    @Test
    fun cancelUnpaidOrderInDetail() {
        signIn()
        val orderNo = createOrder(saveAddress("Ann"))
        val d = detail(orderNo)
        d.view<View>("btn_cancel").performClick()
        d.confirmDialog()
        // Status 0 is the cancelled state on the server; the screen must also relabel the order
        // before the toast is checked.
        assertTrue(until { status(orderNo) == 0 })
        assertTrue(until { text(d, "orderStatus") == "Cancelled" })
        assertEquals(d.getString(R.string.shopping_cancel_success), toast())
    }

    @Test
    fun confirmReceiptInDetail() {
        signIn()
        val orderNo = shippedOrder(saveAddress("Ann"))
        val d = detail(orderNo)
        d.view<View>("btn_confirm").performClick()
        d.confirmDialog()
        // Confirming receipt moves the order to status 5, shown as Completed.
        assertTrue(until { status(orderNo) == 5 })
        assertTrue(until { text(d, "orderStatus") == "Completed" })
    }

    @Test
    fun afterSaleApplyAndWithdrawInDetail() {
        signIn()
        val orderNo = shippedOrder(saveAddress("Ann"))
        val d = detail(orderNo)
        d.view<View>("btn_refund").performClick()
        // The reason form opens in a separate window, so its views are found through top() rather
        // than view().
        assertTrue(until { d.top("et_content") != null })
        (d.top("et_content") as EditText).setText("Broken on arrival")
        // The counter tracks typed length against a limit of 50: "Broken on arrival" is 17
        // characters.
        assertEquals("17/50", (d.top("tv_counter") as TextView).text.toString())
        d.top("btn_confirm")!!.performClick()
        // Applying moves the order to status 4, and the detail screen then offers withdrawal.
        assertTrue(until { status(orderNo) == 4 })
        assertTrue(until { d.view<View>("btn_cancel_aftersale").isShown })

        // The pump lets the screen finish its update after the apply before the withdraw button is
        // clicked.
        pump(600)
        d.view<View>("btn_cancel_aftersale").performClick()
        d.confirmDialog()
        // Withdrawing returns the order to status 3, so it reads Shipped again.
        assertTrue(until { status(orderNo) == 3 })
        assertTrue(until { text(d, "orderStatus") == "Shipped" })
    }

    @Test
    fun changeAddressPicksFromTheAddressList() {
        signIn()
        val home = saveAddress("Ann", detail = "1 Road")
        val work = saveAddress("Bob", "13700000002", detail = "9 Tower")
        val orderNo = createOrder(home)
        val d = detail(orderNo)

        d.view<View>("btn_change_address").performClick()
        // The change-address button starts the picker for a result; the captured request is needed
        // later to deliver the reply.
        val pick = shadowOf(d).nextStartedActivityForResult
        val list = launchStarted(pick.intent) as ShoppingAddressListActivity
        assertTrue(until { list.adapter.items.size == 2 })
        // The row is found by id, not by position, because the test does not fix the list's order.
        val index = list.adapter.items.indexOfFirst { it.id == work }
        list.view<androidx.recyclerview.widget.RecyclerView>("rv_address").row(index).performClick()
        // In this picking mode a row click finishes the list with RESULT_OK and the chosen
        // ShippingAddress as a parcelable extra.
        assertTrue(list.isFinishing)
        val result = shadowOf(list).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        @Suppress("DEPRECATION")
        assertEquals(work, result.getParcelableExtra<ShippingAddress>("ShippingAddress")!!.id)

        // Delivering the result to the detail screen must update the order on the server, not just
        // the displayed address.
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, result)
        assertTrue(until { order(orderNo).get("receiverName").asString == "Bob" })
        assertTrue(until { text(d, "userAddress").endsWith("9 Tower") })
    }

    @Test
    fun logisticsOfAShippedOrder() {
        signIn()
        val orderNo = shippedOrder(saveAddress("Ann"))
        val d = detail(orderNo)
        // The logistics row passes the order number on to the tracking screen.
        d.view<View>("layout_wuliu").performClick()
        val next = d.nextStarted()!!
        assertEquals(orderNo, next.getStringExtra("orderNo"))
        val w = launchStarted(next) as WuliuInfoActivity
        // The express number begins with SF, and the tracking list holds three entries, the first
        // mentioning the waybill.
        assertTrue(until { text(w, "tvExpressNo").startsWith("SF") })
        assertEquals("In transit", text(w, "shippingState"))
        val rows = w.view<androidx.recyclerview.widget.RecyclerView>("wuliuList")
        assertEquals(3, rows.adapter!!.itemCount)
        assertTrue(rows.row(0).findViewById<TextView>(R.id.tv_content)!!.text.contains("waybill"))
    }

    // ------------------------------------------------------------------ job 13: addresses

    @Test
    fun addAddressWithTheCityPicker() {
        signIn()
        // A controller is kept so the list can be paused, stopped and later restarted, which
        // checks that it reloads when shown again.
        val listScreen = Robolectric.buildActivity(ShoppingAddressListActivity::class.java).setup()
        val list = listScreen.get()
        pump(500)
        list.view<View>("btn_add").performClick()
        // Pausing and stopping mimic the list going behind the add screen it just started.
        listScreen.pause().stop()
        val next = list.nextStarted()!!
        // addType 1 marks the form as a new address; the edit test below expects 2.
        assertEquals(1, next.getIntExtra("addType", 0))
        val add = launchStarted(next) as ShoppingAddAddressActivity
        add.view<EditText>("et_name").setText("Ann")
        add.view<EditText>("et_phone").setText("13812345678")
        add.view<EditText>("et_address_detail").setText("8 Harbour Road")
        add.view<View>("layout_select_address").performClick()
        // Clicking the region row opens a picker with three wheels for province, city and
        // district.
        assertTrue(until { add.all(WheelView::class.java).size == 3 })
        val (province, city, district) = add.all(WheelView::class.java)
        // Wheel positions 2, 1 and 0 select the region that the tv_region check below expects.
        province.currentItem = 2
        city.currentItem = 1
        district.currentItem = 0
        add.confirmDialog()
        // The chosen region shows as the three names separated by spaces, while the server stores
        // each name in its own field.
        assertTrue(until { text(add, "tv_region") == "广东省 深圳市 南山区" })
        add.view<View>("setDefaultSt").performClick()
        pump(300)
        add.view<View>("btn_submit").performClick()

        assertTrue(until { add.isFinishing })
        // single() also checks that exactly one address was saved.
        val saved = addresses().single()
        assertEquals("Ann", saved.get("receiverName").asString)
        assertEquals("13812345678", saved.get("receiverPhone").asString)
        assertEquals(listOf("广东省", "深圳市", "南山区", "8 Harbour Road"),
            listOf("provinceName", "cityName", "districtName", "addressDetail").map { saved.get(it).asString })
        assertTrue(saved.get("isDefault").asBoolean)
        // Back on the list, the new address is there to pick.
        listScreen.restart().resume()
        assertTrue(until { list.adapter.items.map { it.receiverName } == listOf("Ann") })
    }

    @Test
    fun editAddressFromTheList() {
        signIn()
        val id = saveAddress("Ann", detail = "1 Road")
        val list = launch(ShoppingAddressListActivity::class.java)
        val rv = list.view<androidx.recyclerview.widget.RecyclerView>("rv_address")
        assertTrue(until { list.adapter.items.size == 1 })
        // The edit icon on a row opens the same form with addType 2 and the fields filled in.
        rv.row(0).findViewById<View>(R.id.editAddress)!!.performClick()
        val next = list.nextStarted()!!
        assertEquals(2, next.getIntExtra("addType", 0))
        val edit = launchStarted(next) as ShoppingAddAddressActivity
        assertEquals("Ann", edit.view<EditText>("et_name").text.toString())
        assertEquals("广东省 深圳市 南山区", text(edit, "tv_region"))
        edit.view<EditText>("et_address_detail").setText("2 Road")
        edit.view<View>("btn_submit").performClick()

        assertTrue(until { edit.isFinishing })
        val saved = addresses().single()
        // The saved record keeps its id, so editing updates the address rather than adding a
        // second one.
        assertEquals(id, saved.get("id").asInt)
        assertEquals("2 Road", saved.get("addressDetail").asString)
    }

    @Test
    fun deleteAddressWithALongPress() {
        signIn()
        saveAddress("Ann")
        val list = launch(ShoppingAddressListActivity::class.java)
        assertTrue(until { list.adapter.items.size == 1 })
        // A long press asks for confirmation before deleting; once the list is empty, an
        // empty-state view appears in the top window.
        list.view<androidx.recyclerview.widget.RecyclerView>("rv_address").row(0).performLongClick()
        list.confirmDialog()
        assertTrue(until { addresses().isEmpty() })
        assertTrue(until { list.top("empty_msg_text") != null })
        assertEquals(list.getString(R.string.common_delete_success), toast())
    }

    // ------------------------------------------------------------------ job 14: points and check-ins

    @Test
    fun pointsRecordsAreListed() {
        signIn()
        // Paying with points adds records to the points history.
        createOrder(saveAddress("Ann"), points = true)
        val j = launch(JifenActivity::class.java)
        val rv = j.view<androidx.recyclerview.widget.RecyclerView>("youhuiList")
        // The adapter is set only after loading, hence the null check inside until.
        assertTrue(until { rv.adapter != null && rv.adapter!!.itemCount == 3 })
        val first = rv.row(0)
        // Newest first: the -300 redemption of the order comes before a +4000 record.
        assertEquals("-300", first.findViewById<TextView>(R.id.discountTv)!!.text.toString())
        assertTrue(first.findViewById<TextView>(R.id.expireDateTime)!!.text.startsWith("Points redemption"))
        assertEquals("+4000", rv.row(1).findViewById<TextView>(R.id.discountTv)!!.text.toString())
    }

    @Test
    fun checkInCountsComeFromTheServer() {
        signIn()
        // Device 25 gets two records (3 and 2) and device 14 gets one (1), so the total shown is 3
        // + 2 + 1 = 6.
        ok(main("/user/addGcRecord", mapOf("userId" to "10000001", "deviceId" to 25, "count" to 3)))
        ok(main("/user/addGcRecord", mapOf("userId" to "10000001", "deviceId" to 25, "count" to 2)))
        ok(main("/user/addGcRecord", mapOf("userId" to "10000001", "deviceId" to 14, "count" to 1)))
        val d = launch(DakaActivity::class.java)
        assertTrue(until { text(d, "gc_all_count") == "6" })
        val rv = d.view<androidx.recyclerview.widget.RecyclerView>("dakaList")
        assertEquals(3, rv.adapter!!.itemCount)
        val manbu = rv.row(1)
        assertEquals("漫步", manbu.findViewById<TextView>(R.id.deviceName)!!.text.toString())
        // The second row sums device 25's records: 3 + 2 = 5 times.
        assertEquals(d.getString(R.string.fmt_gc_times, 5), manbu.findViewById<TextView>(R.id.gcCountTv)!!.text.toString())
    }

    // ------------------------------------------------------------------ job 15: feedback

    @Test
    fun feedbackReachesTheServer() {
        signIn()
        val f = launch(FeedbackActivity::class.java)
        f.view<EditText>("et_detail").setText("The timer resets too early")
        f.view<EditText>("et_contact").setText("13812345678")
        // The counter counts the detail text against 500: "The timer resets too early" is 26
        // characters.
        assertEquals("26/500", text(f, "tv_count"))
        f.view<View>("btn_submit").performClick()
        assertTrue(until { feedback().isNotEmpty() })
        // A phone-number contact is sent as phone, with mailbox left empty.
        assertEquals(mapOf("account" to "10000001", "content" to "The timer resets too early", "phone" to "13812345678", "mailbox" to ""),
            feedback().single())
        // The success tip closes the screen when it is dismissed; its timed dismissal runs off
        // DialogX's tick animation, which is only drawn on a device.
        assertTrue(until { WaitDialog.getMessage()?.toString() == f.getString(R.string.feedback_submit_success) })
    }
}
