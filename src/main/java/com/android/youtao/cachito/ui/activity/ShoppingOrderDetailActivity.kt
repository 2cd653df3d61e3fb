/*
 * Shows one shopping order, identified by the order number passed in the intent. initView shows a
 * loading state, attaches the goods list and calls loadDetail. loadDetail GETs the order and fills
 * in the address, amounts, payment row and action buttons according to orderStatus. initListener
 * gives each clickable view an OrderDetailClickHandler holding this activity and a distinct
 * integer code. applyAfterSale shows a loading indicator and POSTs the typed reason, with
 * ApplyTuikResponse receiving the outcome.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.OrderDetail
import com.android.youtao.cachito.databinding.ActivityShoppingOrderInfoBinding
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.maskPhoneNumber
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.shopStartGET
import com.android.youtao.cachito.net.shopStartPOST
import com.android.youtao.cachito.ui.adapter.OrderDetailsGoodsAdapter

class ShoppingOrderDetailActivity : BaseViewBindingActivity<ActivityShoppingOrderInfoBinding>() {

    /**
     * Created lazily on first access in initView; its payType is assigned before submitList on
     * every successful load.
     */
    private val goodsAdapter by lazy { OrderDetailsGoodsAdapter() }

    val orderNo by lazy {
        // Falls back to an empty string when the extra is missing, so the detail URL then ends in
        // "orderNo=" and the request is still sent.
        intent.getStringExtra("orderNo") ?: ""
    }

    /**
     * Registered in a property initializer, which satisfies the Activity Result API rule that
     * registration happens before the activity is started; results go to OrderDetailListener.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),OrderDetailListener(this))

    override fun getViewBinding(): ActivityShoppingOrderInfoBinding {
        return ActivityShoppingOrderInfoBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        // Each view gets its own handler built from this activity and a different integer code, so
        // one handler class serves every button.
        binding.backBtn.setOnDebouncedClick(OrderDetailClickHandler(this, 3))
        binding.rlPayType.setOnDebouncedClick(OrderDetailClickHandler(this, 4))
        binding.btnCancel.setOnDebouncedClick(OrderDetailClickHandler(this, 5))
        binding.btnPay.setOnDebouncedClick(OrderDetailClickHandler(this, 6))
        binding.btnRefund.setOnDebouncedClick(OrderDetailClickHandler(this, 7))
        binding.btnConfirm.setOnDebouncedClick(OrderDetailClickHandler(this, 8))
        binding.layoutWuliu.setOnDebouncedClick(OrderDetailClickHandler(this, 0))
        binding.btnChangeAddress.setOnDebouncedClick(OrderDetailClickHandler(this, 1))
        binding.btnCancelAftersale.setOnDebouncedClick(OrderDetailClickHandler(this, 2))
    }

    override fun initView() {
        // The loading state is shown before the request starts; loadDetail later replaces it with
        // content or an error.
        binding.stateLayout.showLoading()
        binding.rvGoods.layoutManager = LinearLayoutManager(this)
        binding.rvGoods.adapter = goodsAdapter
        loadDetail()
    }

    fun loadDetail(){
        // The request runs in lifecycleScope. success receives the parsed OrderDetail, and fail
        // receives a message string.
        lifecycleScope.shopStartGET<OrderDetail>("/cachito/api/user/order/detail?orderNo="+orderNo,object : Response<OrderDetail>(){
            override fun success(t: OrderDetail) {
                // A missing data or orderDetail shows the error state and returns before any view
                // is filled.
                if (t.data == null) {
                    binding.stateLayout.showError()
                    return
                }
                if (t.data.orderDetail == null) {
                    binding.stateLayout.showError()
                    return
                }
                val orderDetail = t.data.orderDetail
                binding.stateLayout.showContent()
                goodsAdapter.payType = orderDetail.payType
                goodsAdapter.submitList(orderDetail.items)

                // Region parts default to "" when the region or the part is null and are joined
                // without separators, then addressDetail is appended. For example, province "A",
                // city "B", a null district and detail "X" give "ABX".
                binding.userAddress.text = (orderDetail.region?.provinceName ?: "")+(orderDetail.region?.cityName ?: "")+(orderDetail.region?.districtName ?: "")+orderDetail.addressDetail
                binding.userPhoneAndName.text = orderDetail.receiverName+"   "+maskPhoneNumber(orderDetail.receiverPhone)
                binding.orderId.text = orderDetail.orderNo
                binding.orderTime.text = orderDetail.orderTime
                // An empty payTime is shown as the unpaid string instead of a blank.
                binding.payTime.text = orderDetail.payTime.ifEmpty { getString(R.string.order_unpaid) }
                binding.orderStatus.text = orderDetail.orderStatusDesc
                // Each amount goes through formatPrice and is then inserted into the shared
                // currency template.
                binding.tvDiscountCouponAmount.text = getString(R.string.shopping_currency_amount,orderDetail.couponAmount.formatPrice())
                binding.tvDiscountIntegralAmount.text = getString(R.string.shopping_currency_amount,orderDetail.integralAmount.formatPrice())
                binding.tvPayAmount.text = getString(R.string.shopping_currency_amount,orderDetail.payAmount.formatPrice())

                // payType 1 and 2 always show the row with a fixed label. Any other value shows
                // the row only when orderStatus is 1, and the label text is left unchanged.
                when (orderDetail.payType){
                    1 -> {
                        binding.rlPayType.visible()
                        binding.tvPayTypeDesc.text = getString(R.string.shopping_wechat_pay)
                    }
                    2 -> {
                        binding.rlPayType.visible()
                        binding.tvPayTypeDesc.text = getString(R.string.shopping_alipay)
                    }
                    else -> {
                        binding.rlPayType.visibility = if(orderDetail.orderStatus == 1){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                    }
                }
                // These views are reset before the status switch so that only the matching branch
                // turns them back on, which matters when loadDetail runs again on the same views.
                binding.rlPayType.isSelected = false
                binding.ivPayTypeNext.gone()
                binding.btnCancelAftersale.gone()
                binding.btnChangeAddress.gone()
                when(orderDetail.orderStatus){
                    1 -> {//待支付
                        // Only this status marks the payment row as selected and shows its arrow.
                        binding.rlPayType.isSelected = true
                        binding.ivPayTypeNext.visible()
                        binding.layoutToPay.visible()
                        binding.layoutPayComplete.gone()
                        binding.layoutWuliu.gone()
                        binding.btnChangeAddress.visible()
                    }
                    2 -> {//待发货
                        binding.layoutToPay.gone()
                        binding.layoutPayComplete.visible()
                        binding.btnConfirm.gone()
                        binding.layoutWuliu.gone()
                        binding.btnChangeAddress.visible()

                    }
                    3 -> {//待收货
                        binding.layoutToPay.gone()
                        binding.layoutPayComplete.visible()
                        // btnRefund is only set visible here, and no branch hides it.
                        binding.btnRefund.visible()
                        binding.btnConfirm.visible()
                        binding.layoutWuliu.visible()
                    }

                    else -> {
                        // Any other status hides both button bars and shows the logistics layout.
                        binding.layoutToPay.gone()
                        binding.layoutPayComplete.gone()
                        binding.layoutWuliu.visible()

                        // The cancel-after-sale button needs both conditions. Status 4 with
                        // afterSaleStatus 1 shows it, and status 5 with afterSaleStatus 1 hides
                        // it.
                        binding.btnCancelAftersale.visibility = if(orderDetail.orderStatus == 4 && orderDetail.afterSaleStatus == 1){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                    }
                }

            }

            override fun fail(msg: String) {
                // The message is not shown; every failure ends in the same error state.
                binding.stateLayout.showError()
            }
        })
    }

    /**
     * Uses the SHOW_IMPLICIT hint; the input method generally shows only for a view that currently
     * has focus.
     */
    fun showKeyboard(view: View) {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun dismissKeyboard() {
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available for hiding.
        val view = currentFocus ?: window.decorView
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Applies for after-sale (refund) of this order with the reason typed in the dialog.
     */
    fun applyAfterSale(reason: String) {
        showLoading(getString(R.string.shopping_after_sale_loading))
        // The body carries this activity's orderNo and the given reason; the response object
        // receives the activity so it can act on it.
        lifecycleScope.shopStartPOST("/cachito/api/order/afterSale/apply", mapOf("orderNo" to orderNo, "reason" to reason), ApplyTuikResponse(this))
    }

    companion object {
        const val defaultCode = 0
    }
}
