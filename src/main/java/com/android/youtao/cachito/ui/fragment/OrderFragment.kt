/*
 * Shows the user's orders for one status as a paged list with a trailing load-state footer, and
 * turns row taps and button clicks into status-specific dialogs or order actions. The status is
 * read from the arguments in onCreate, and initView builds helper and starts the first load, so
 * helper exists only after initView. page and loadGeneration are shared by loadOrders, the message
 * handler and affirmOrder: setting page back to 1 before loadOrders replaces the list, and the
 * generation check discards responses from superseded loads. Confirming receipt posts on the IO
 * dispatcher and applies its result on the main thread.
 */
package com.android.youtao.cachito.ui.fragment

import android.os.Bundle
import app.control.OrderChildClickListener
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Order
import com.android.youtao.cachito.data.UserOrder
import com.android.youtao.cachito.databinding.FragmentOrderBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.shopStartGET
import com.android.youtao.cachito.ui.adapter.ShopOrderAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.orhanobut.logger.Logger
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.showLoading
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderFragment : BaseViewBindingFragment<FragmentOrderBinding>() {
    /**
     * Status filter sent with every list request; it stays -1 when the arguments hold no value,
     * and -1 is then sent as is.
     */
    private var orderStatus: Int = -1
    /**
     * Next page to request, starting at 1; it advances only after a full page arrives and is reset
     * to 1 before a reload from the top.
     */
    var page = 1
    /**
     * A page with fewer items than this marks the end of the list.
     */
    private val pageSize = 20
    /**
     * Counts started loads; only the response of the latest load is applied.
     */
    private var loadGeneration = 0
    /**
     * Set in initView; loadOrders touches it first, so calling loadOrders earlier throws for an
     * uninitialized lateinit property.
     */
    private lateinit var helper: QuickAdapterHelper

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentOrderBinding {
        return FragmentOrderBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * Builds the fragment with the status in its arguments, which the framework restores on
         * recreation, so onCreate can read it back.
         */
        @JvmStatic
        fun newInstance(status: Int) = OrderFragment().apply {
            arguments = Bundle().apply {
                putInt("orderStatus", status)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key also yields -1, the same as the field's initial value.
        arguments?.let { bundle ->
            orderStatus = bundle.getInt("orderStatus", -1)
        }
    }

    /**
     * Created on first use; helper wraps this same instance, so lists submitted to it show up
     * through helper.adapter.
     */
    val adapter: ShopOrderAdapter by lazy {
        ShopOrderAdapter()
    }


    override fun initView() {
        // Wraps the list adapter with a trailing footer whose load and retry callbacks both call
        // loadOrders with the current page.
        helper = QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    Logger.e("onLoad")
                    loadOrders()
                }

                override fun onFailRetry() {
                    Logger.e("onFailRetry")
                    loadOrders()
                }

            })
            .build()
        // Asks for the next page while one item is still left before the end, rather than at the
        // very last item.
        helper.trailingLoadStateAdapter?.preloadSize = 1
        binding.rvOrder.layoutManager = LinearLayoutManager(mContext)
        // The RecyclerView gets helper.adapter, not adapter, so the footer is shown alongside the
        // rows.
        binding.rvOrder.adapter = helper.adapter
        // Starts the first request with the current page, initially 1.
        loadOrders()
    }

    override fun initListener() {
        // Each row tap shows a dialog chosen by the order's status; every button only dismisses
        // it, and statuses outside -1 to 8, or status 0 with a payStatus other than 1, show
        // nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val item: UserOrder? = adapter.getItem(position)
            // getItem yields null for a position outside the current list; the tap is then logged
            // and ignored.
            if (item == null){
                Logger.e("positio 错误")
                return@setOnItemClickListener
            }
            when (item.orderStatus) {
                -1 -> {
                    val builder = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.resume_order) as String)
                        .setMessage(getText(R.string.resume_message) as String)
                        .setPositiveButton(
                            getText(R.string.shop_continue) as String
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setNegativeButton(
                            getText(R.string.shop_cancel) as String
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }
                    builder.create().show()
                }

                // Status 0 shows the payment-failed dialog only when payStatus is 1.
                0 -> if (item.payStatus == 1) {
                    val pop = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.shop_check_pie_text) as String)
                        .setMessage(getText(R.string.pay_failed_message) as String)
                        .setPositiveButton(
                            getText(R.string.shop_continue) as String
                        ) { dialog, _ -> dialog.dismiss() }
                        .setNegativeButton(
                            getText(R.string.shop_cancel) as String
                        ) { dialog, _ -> dialog.dismiss() }
                        .create()
                    pop.show()
                }

                1 -> {
                    val materialAlertDialogBuilder = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.cancel_order_text) as String)
                        .setMessage(getString(R.string.barcode,item.orderId.toString()))
                        .setPositiveButton(
                            getText(R.string.shop_check_pie_text) as String
                        ){ dialog,_-> dialog.dismiss()}
                        .setNegativeButton(
                            getText(R.string.shop_cancel) as String
                        ){ dialog,_ -> dialog.dismiss()}
                    materialAlertDialogBuilder.show()
                }

                2 -> {
                    val materialAlertDialogBuilder = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.did_confirmed_title) as String)
                        .setMessage(getText(R.string.message_order_will_deliver) as String)
                        .setPositiveButton(
                            getText(R.string.shop_check_pie_text) as String
                        ){ dialog, _ -> dialog.dismiss()}
                        .setNegativeButton(
                            getText(R.string.shop_cancel) as String) { dialog, _-> dialog.dismiss() }
                    materialAlertDialogBuilder.show()
                }

                // Statuses 3 and 4 share title and message; 3 adds a second button, while 4 has
                // only the neutral one.
                3 -> {
                    val materialAlertDialogBuilder1 = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.completed_order_text) as String)
                        .setMessage(getString(R.string.barcode,item.orderId.toString()))
                        .setNeutralButton(
                            getText(R.string.shop_check_pie_text) as String
                        ){ dialog,_-> dialog.dismiss()}
                        .setNegativeButton(
                            getText(R.string.shop_continue) as String
                        ) { dialog, _ -> dialog.dismiss() }
                    materialAlertDialogBuilder1.show()
                }

                4 -> {
                    val materialAlertDialogBuilder2 = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.completed_order_text) as String)
                        .setMessage(getString(R.string.barcode,item.orderId.toString()))
                        .setNeutralButton(
                            getText(R.string.shop_check_pie_text) as String
                        ) { dialog, _ -> dialog.dismiss() }
                    materialAlertDialogBuilder2.show()
                }

                5 -> { val materialAlertDialogBuilder3 = AlertDialog.Builder(mContext)
                    .setTitle(getText(R.string.waitReview)as String)
                    .setMessage(getString(R.string.waitReviewMsg))
                    .setNeutralButton(
                        getText(R.string.confirm) as String
                    ) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton(
                        getText(R.string.shop_continue) as String
                    ) { dialog, _ -> dialog.dismiss() }
                    materialAlertDialogBuilder3.show()}

                6 -> {
                    val materialAlertDialogBuilder4 = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.returnSending) as String)
                        .setMessage(getString(R.string.return_order_message_sending))
                        .setNeutralButton(
                            getText(R.string.confirm) as String
                        ) { dialog, _ -> dialog.dismiss() }
                    materialAlertDialogBuilder4.show() }

                7 -> {
                    val materialAlertDialogBuilder5 = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.return_status)as String)
                        .setMessage(getString(R.string.return_order_message_receiving))
                        .setNeutralButton(
                            getText(R.string.confirm) as String
                        ) { dialog, _ -> dialog.dismiss()}
                    materialAlertDialogBuilder5.show()
                }

                8 -> {
                    // The inflated layout must contain tv_orderId, or the non-null assertion below
                    // throws.
                    val customview5 = layoutInflater.inflate(R.layout.dialog_orderid_has_text, null)
                    customview5.findViewById<TextView>(R.id.tv_orderId)!!.text =
                        item.orderId.toString()
                    val materialAlertDialogBuilder6 = AlertDialog.Builder(mContext)
                        .setTitle(getText(R.string.returnComplete)as String)
                        .setMessage(getString(R.string.return_order_message_complete))
                        .setView(customview5)
                        .setNeutralButton(
                            getText(R.string.confirm) as String
                        ) { dialog, _ -> dialog.dismiss() }
                    materialAlertDialogBuilder6.show()
                }
            }
        }

        // Each action button first checks that the row still exists, then hands the click to
        // OrderChildClickListener with its own index: 0 for btn_pay, 1 for btn_cancel, 2 for
        // btn_confirm, 3 for btn_cancel_aftersale.
        adapter.addOnItemChildClickListener(R.id.btn_pay) { a, v, position ->
            val order: UserOrder? = adapter.getItem(position)
            if (order == null){
                Logger.e("positio 错误")
                return@addOnItemChildClickListener
            }
            OrderChildClickListener(this, 0).onItemClick(a, v, position)
        }
        adapter.addOnItemChildClickListener(R.id.btn_cancel) { a, v, position ->
            val order: UserOrder? = adapter.getItem(position)
            if (order == null){
                Logger.e("positio 错误")
                return@addOnItemChildClickListener
            }
            OrderChildClickListener(this, 1).onItemClick(a, v, position)
        }
        adapter.addOnItemChildClickListener(R.id.btn_confirm) { a, v, position ->
            val order: UserOrder? = adapter.getItem(position)
            if (order == null){
                Logger.e("positio 错误")
                return@addOnItemChildClickListener
            }
            OrderChildClickListener(this, 2).onItemClick(a, v, position)
        }
        adapter.addOnItemChildClickListener(R.id.btn_cancel_aftersale) { a, v, position ->

            val order: UserOrder? = adapter.getItem(position)
            if (order == null){
                Logger.e("positio 错误")
                return@addOnItemChildClickListener
            }
            OrderChildClickListener(this, 3).onItemClick(a, v, position)
        }
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageEvent) {
            // Event 1000 resets paging and reloads from the first page, replacing the current
            // rows; other events are only passed to the base class.
            if (event.eventId == 1000) {
                page = 1
                loadOrders()
            }
        }
    }

    /**
     * 分页加载订单列表
     */
    fun loadOrders() {
        helper.trailingLoadState = LoadState.Loading
        // Each call takes a new generation number, and the callbacks below drop a response once a
        // newer load has started. Example: a scroll load gets 3, a refresh then gets 4, and the
        // late response for 3 is ignored, so it cannot append an old page after the refreshed
        // list.
        val generation = ++loadGeneration
        // The query carries page, page size and status as read at call time.
        lifecycleScope.shopStartGET<Order>(
            "/cachito/api/user/order/list?pageInfo.currentPage=$page&pageInfo.pageSize=$pageSize&orderStatus=$orderStatus",
                object : Response<Order>() {
                    override fun success(t: Order) {
                        if (generation != loadGeneration) return
                        // A missing data or order list counts as an empty page, which clears the
                        // list on page 1 and ends pagination.
                        val orderList = t.data?.userOrders ?: mutableListOf()
                        // page is read when the response arrives; page 1 replaces the rows, later
                        // pages append.
                        if (page == 1) {
                            adapter.submitList(orderList)
                        } else {
                            adapter.addAll(orderList)
                        }
                        // A full page means more may follow: with pageSize 20, 20 items move page
                        // from 1 to 2 and keep the footer loadable, while 7 items mark the end and
                        // leave page unchanged.
                        if (orderList.size >= pageSize) {
                            helper.trailingLoadState = LoadState.NotLoading(false)
                            page++
                        } else {
                            helper.trailingLoadState = LoadState.NotLoading(true)
                        }
                    }
                    override fun fail(msg: String) {
                        if (generation != loadGeneration) return
                        // A failed load puts the footer in its error state, whose retry calls
                        // loadOrders again with the unchanged page.
                        helper.trailingLoadState =
                            LoadState.Error(Throwable("fail"))
                    }
                })
    }

    /**
     * Confirms receipt of an order, then reloads the list from page 1.
     */
    fun affirmOrder(orderNo: String) {
        showLoading(getString(R.string.shopping_confirm_receipt_loading))
        // Success reloads from page 1 so the list shows the order's new status; both outcomes run
        // on the main thread because they dismiss the loading view and show toasts.
        val callback = object : Response<BaseResult?>() {
            override fun success(t: BaseResult?) {
                dismissLoading()
                Toaster.show(getString(R.string.shopping_confirm_receipt_success))
                page = 1
                loadOrders()
            }

            override fun fail(msg: String) {
                // The server message is not shown; every failure shows the same generic text.
                dismissLoading()
                Toaster.show(getString(R.string.common_operation_failed))
            }
        }
        val body = mapOf("orderNo" to orderNo)
        // The request and JSON parsing run on the IO dispatcher inside the fragment's lifecycle
        // scope, which cancels them when the lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // Nothing is sent until collect: the cold flow posts the body with the session and
            // account cookies, then the wrapper parses the text into BaseResult, turning
            // unparsable text into null.
            AffirmOrderResultFlow(affirmOrderFlow("/cachito/api/order/affirm", getUserToken(), getUserAccount(), body), AffirmOrderTypeToken().type)
                .catch { affirmOrderError(it) }
                .collect {
                    // A network error or non-success status reaches catch, which logs it and emits
                    // null; that null arrives here like any result. catch covers only the stages
                    // above it, so a throw in this block is not caught there.
                    withContext(Dispatchers.Main) {
                        // Only a non-null result with code 0 counts as success; for example, code
                        // 1 with message "x" calls fail("x"), and a null result calls fail with an
                        // empty message.
                        if (it != null && it.code == 0) affirmOrderSuccess(callback, it) else callback.fail(it?.message ?: "")
                    }
                }
        }
    }

    /**
     * Withdraws the after-sale request of an order.
     */
    fun cancelAfterSale(orderNo: String) {
        showLoading(getString(R.string.shopping_cancel_loading))
        // The request runs on the IO dispatcher with a callback holding this fragment; this method
        // itself does not dismiss the loading view shown above.
        lifecycleScope.launch(Dispatchers.IO) {
            postCancelAfterSale("/cachito/api/order/afterSale/cancel", mapOf("orderNo" to orderNo), CancelAfterSaleResponse(this@OrderFragment))
        }
    }

    /**
     * Cancels an unpaid order.
     */
    fun cancelOrder(orderNo: String) {
        showLoading()
        // Same pattern as cancelAfterSale, with the cancelPay path, the plain loading view and a
        // cancel-order callback bound to this fragment.
        lifecycleScope.launch(Dispatchers.IO) {
            cancelOrderRequest("/cachito/api/order/cancelPay", mapOf("orderNo" to orderNo), CancelOrderCallback(this@OrderFragment))
        }
    }
}
