package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BuyReq
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.data.CreateOrder
import com.android.youtao.cachito.data.OrderGoodsItem
import com.android.youtao.cachito.data.OrderItem
import com.android.youtao.cachito.data.PreCompute
import com.android.youtao.cachito.databinding.ActivityShoppingOrderPayBinding
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.shopStartPOST
import com.android.youtao.cachito.ui.adapter.OrderPayGoodsAdapter
import com.hjq.toast.Toaster

class ShoppingPayOrderActivity : BaseViewBindingActivity<ActivityShoppingOrderPayBinding>() {
    private val buyReq by lazy { BuyReq() }

    private val productType by lazy { intent.getIntExtra("productType", 0) }

    private val coupon by lazy { intent.getSerializableExtra("coupon") as? CouponInfo }

    private val goodsAdapter by lazy { OrderPayGoodsAdapter() }

    @Suppress("UNCHECKED_CAST")
    private val goodsList by lazy {
        // A missing or wrongly typed extra yields an empty list, leaving orderItems and itemIds
        // empty.
        intent.getSerializableExtra("goodsList") as? List<OrderGoodsItem> ?: emptyList()
    }

    /**
     * Stays 0.0 unless a coupon was applied in initView.
     */
    private var discount = 0.0
    private var totalPrice = 0.0

    private val addressLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Result of the address selection
        }

    @SuppressLint("SetTextI18n")
    private val payLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The chosen pay type comes back as the result intent's action; a result without data
            // sets the label to null.
            binding.payType.text = it.data?.action
        }

    override fun getViewBinding(): ActivityShoppingOrderPayBinding =
        ActivityShoppingOrderPayBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    override fun initView() {
        binding.payType.text = getString(R.string.shopping_wechat_pay)
        binding.jifenTv.isChecked = false

        // productType 2 prices in points, so payment type, coupon and invite rows are hidden and
        // labels switch to points wording.
        if (productType == 2) {
            binding.rlPayType.isVisible = false
            binding.rlYouhui.isVisible = false
            binding.yaoqingma.isVisible = false
            binding.jifenFlag.text = getString(R.string.shopping_points_balance)
            binding.waitPrice.text = getString(R.string.shopping_points_price)
            binding.rightNowBuyBtn.text = getString(R.string.shopping_redeem_now)
            binding.jifenTv.checkMarkDrawable = null
        }
        binding.rvGoods.layoutManager = LinearLayoutManager(this)
        binding.rvGoods.adapter = goodsAdapter
        goodsAdapter.productType = productType
        goodsAdapter.r(goodsList)

        buyReq.orderItems.addAll(goodsList.map { OrderItem(it.productId, it.modelId, it.quantity) })
        buyReq.itemIds.addAll(goodsList.map { it.cartItemId })
        // Coupons are only applied for productType 1; the list is cleared first so the request
        // carries at most this one coupon.
        if (productType == 1) {
            coupon?.let {
                buyReq.couponInstIds.clear()
                buyReq.couponInstIds.add(it.id)
                binding.youhuiTv.text = getString(
                    R.string.shopping_coupon_threshold,
                    it.threshold.formatPrice(),
                    it.discount.formatPrice()
                )
                discount = it.discount
            }
        }
        // Deferred so the request runs after initView has filled buyReq with items, cart ids and
        // any coupon; calling it earlier would price an empty order.
        post { loadPreCompute() }
    }

    private fun loadPreCompute() {
        showLoading(getString(R.string.shopping_calculating_price))
        lifecycleScope.shopStartPOST(
            "/cachito/api/order/preCompute",
            buyReq,
            object : Response<PreCompute>() {
                override fun success(t: PreCompute) {
                    val data = t.data
                    // Dismissed before the null check so the loading dialog also closes when the
                    // response has no data.
                    dismissLoading()
                    data?.let {
                        if (productType == 2) {
                            binding.rlYouhui.isVisible = false
                            binding.productSumPrice.text =
                                getString(R.string.shopping_points_amount, it.integral.formatPrice())
                        } else {
                            binding.rlYouhui.isVisible = true
                            val payPrice = it.payPrice
                            val list = it.usableCoupons
                            val isEmpty = list.isEmpty()
                            // A coupon passed in already set the threshold text in initView; only
                            // overwrite it when no discount was applied.
                            if (discount <= 0.0) binding.youhuiTv.text = getString(
                                if (!isEmpty) R.string.shopping_coupons_available else R.string.shopping_no_coupons_available
                            )
                            // Re-registered on each successful pre-compute, so the click uses that
                            // response's coupon list and emptiness.
                            binding.rlYouhui.setOnClickListener {
                                if (isEmpty) {
                                    Toaster.show(getString(R.string.shopping_coupon_not_available))
                                    return@setOnClickListener
                                }
                                CouponBottomPopupView(
                                    this@ShoppingPayOrderActivity,
                                    list
                                ).show()
                            }
                            binding.productSumPrice.text =
                                getString(R.string.shopping_currency_amount, payPrice.formatPrice())
                        }
                        // The order request reuses these server-computed prices, so if pre-compute
                        // fails or returns no data they keep their defaults.
                        buyReq.orderPrice = it.orderPrice
                        buyReq.actualPrice = it.payPrice
                        buyReq.integral = it.integral
                    }
                }

                override fun fail(msg: String) {
                    dismissLoading()
                    Toaster.show(msg)
                }
            })
    }

    override fun initListener() {
        binding.backBtn.setOnClickListener { finish() }
        binding.choiceAddress.setOnClickListener { addressLauncher.launch(Intent(this, ShoppingAddAddressActivity::class.java)) }
        binding.payType.setOnClickListener { payLauncher.launch(Intent(this, PayTypeActivity::class.java)) }
        // Debounced so repeated taps do not send several create-order requests.
        binding.rightNowBuyBtn.setOnDebouncedClick {
            // The order is only submitted once the address text is non-empty.
            if (binding.choiceAddressTv.text.isNullOrEmpty()) {
                Toaster.show(getString(R.string.shopping_select_shipping_address))
                return@setOnDebouncedClick
            }

            lifecycleScope.shopStartPOST(
                Constant.ROUTE_API_CREATEORDER,
                buyReq,
                object : Response<CreateOrder>() {
                    override fun success(t: CreateOrder) {
                        "payByBalance".testShopHost(t.data) { message ->
                            if (message != null) {
                                Toaster.show(message)
                            } else {
                                setResult(InvokingCall.ORDER_SUCCESS)
                                finish()
                            }
                        }
                    }

                    override fun fail(msg: String) {
                        Toaster.show(msg)
                    }
                })
        }
    }

    companion object {
        private const val ZERO = 0
    }
}
