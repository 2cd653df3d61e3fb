/*
 * Runs the checkout screen, which builds a purchase request from goods and an optional coupon
 * handed to it, has the server price that request, and shows the points balance and a shipping
 * address. initView fills the shared buyReq, then posts three loads that run concurrently: points
 * through getIntegral, address through loadAdsList feeding LoadAdsCollector, and pricing through
 * loadPreCompute, which writes the server's prices back into buyReq. Product type 2 switches the
 * screen to points redemption, hiding the pay-type, coupon and invite-code rows. Public fields
 * such as buyReq, discount and totalPrice are read and changed through helper classes that receive
 * this activity.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.Address
import com.android.youtao.cachito.data.BuyReq
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.data.CreateOrder
import com.android.youtao.cachito.data.Integral
import com.android.youtao.cachito.data.OrderGoodsItem
import com.android.youtao.cachito.data.OrderItem
import com.android.youtao.cachito.data.PreCompute
import com.android.youtao.cachito.databinding.ActivityShoppingOrderPayBinding
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.shopStartPOST
import com.android.youtao.cachito.ui.adapter.OrderPayGoodsAdapter
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShoppingPayOrderActivity : BaseViewBindingActivity<ActivityShoppingOrderPayBinding>() {
    /**
     * Single mutable request shared by initView, loadPreCompute and the helpers; the lazy delegate
     * creates it on first access.
     */
    val buyReq by lazy { BuyReq() }

    /**
     * Hard cast, so a missing or non-Int extra throws ClassCastException on first use; the code
     * treats 1 as coupon-capable and 2 as points redemption.
     */
    val productType by lazy { PayOrderExtrasGetter(this, 0).invoke() as Int }

    /**
     * Soft cast: an absent or differently typed extra yields null, and no coupon is preselected.
     */
    private val coupon by lazy { PayOrderExtrasGetter(this, 1).invoke() as? CouponInfo }

    private val goodsAdapter by lazy { OrderPayGoodsAdapter() }

    @Suppress("UNCHECKED_CAST")
    private val goodsList by lazy {
        // A missing or mistyped list becomes empty, so buyReq then carries no items.
        PayOrderExtrasGetter(this, 2).invoke() as? List<OrderGoodsItem> ?: emptyList()
    }

    /**
     * Set from a preselected coupon; loadPreCompute only replaces the coupon label while this
     * stays at or below 0.0.
     */
    var discount = 0.0
    /**
     * Holds the points balance from getIntegral, not a money total.
     */
    var totalPrice = 0.0

    // Picked shipping address (ShoppingAddressList) and picked coupon (ShoppingQuan).
    @JvmField
    val addressLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ShoppingPayCallback(this, 1))

    /**
     * Launchers are registered in field initializers because registration must happen before the
     * activity is started.
     */
    @JvmField
    val payLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ShoppingPayCallback(this, 0))

    override fun getViewBinding(): ActivityShoppingOrderPayBinding =
        ActivityShoppingOrderPayBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    override fun initView() {
        binding.payType.text = getString(R.string.shopping_wechat_pay)
        binding.jifenTv.isChecked = false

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
        goodsAdapter.submitList(goodsList)

        // addAll appends, so running initView twice would duplicate every item in the request.
        buyReq.orderItems.addAll(goodsList.map { OrderItem(it.productId, it.modelId, it.quantity) })
        buyReq.itemIds.addAll(goodsList.map { it.id })
        // The preselected coupon is honoured only for product type 1; clearing first keeps exactly
        // one coupon id in the request.
        if (productType == 1) {
            coupon?.let {
                buyReq.couponInstIds.clear()
                buyReq.couponInstIds.add(it.id)
                binding.youhuiTv.text = getString(
                    R.string.shopping_coupon_threshold,
                    it.threshold.formatPrice(),
                    it.discount.formatPrice()
                )
                // For a coupon with threshold 100.0 and discount 10.0, the label shows both values
                // and discount becomes 10.0, keeping loadPreCompute from overwriting that label.
                discount = it.discount
            }
        }
        // Posting defers the network work until the view has been laid out; the three loads are
        // not ordered against each other.
        binding.root.post {
            getIntegral("/cachito/api/user/integral")
            lifecycleScope.launch {
                // Collection runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                loadAdsList("/cachito/api/user/shippingAddress/list").collect(LoadAdsCollector(LoadAdsResponse(this@ShoppingPayOrderActivity)))
            }
            loadPreCompute()
        }
    }

    /**
     * Sends the current buyReq and shows a loading dialog that both callbacks dismiss.
     */
    fun loadPreCompute() {
        showLoading(getString(R.string.shopping_calculating_price))
        lifecycleScope.shopStartPOST(
            "/cachito/api/order/preCompute",
            buyReq,
            object : Response<PreCompute>() {
                override fun success(t: PreCompute) {
                    val data = t.data
                    dismissLoading()
                    // A null data payload hides the dialog but leaves the labels and the request
                    // prices as they were.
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
                            // With discount 0.0 and two usable coupons the label reads
                            // coupons-available; with none it reads no-coupons-available.
                            if (discount <= 0.0) binding.youhuiTv.text = getString(
                                if (!isEmpty) R.string.shopping_coupons_available else R.string.shopping_no_coupons_available
                            )
                            // The listener is replaced on each pricing result, so it always holds
                            // the latest coupon list and its emptiness.
                            binding.rlYouhui.setOnClickListener {
                                if (isEmpty) {
                                    Toaster.show(getString(R.string.shopping_coupon_not_available))
                                    return@setOnClickListener
                                }
                                CouponPickClickListener(true, this@ShoppingPayOrderActivity, list).onClick(it)
                            }
                            binding.productSumPrice.text =
                                getString(R.string.shopping_currency_amount, payPrice.formatPrice())
                        }
                        // Copies the server's order price, pay price and points into the request
                        // so later steps send them.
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
        binding.choiceAddress.setOnClickListener(ShoppingPayOrderClickListener(this, 1))
        binding.payType.setOnClickListener(ShoppingPayOrderClickListener(this, 2))
        binding.rightNowBuyBtn.setOnDebouncedClick {
            // An address counts as chosen only when the name/phone text is non-empty, which the
            // address load or picker fills in.
            if (binding.userPhoneAndName.text.isNullOrEmpty()) {
                Toaster.show(getString(R.string.shopping_select_shipping_address))
                return@setOnDebouncedClick
            }

            // Order creation is delegated to the handler in its create-order mode.
            ShoppingPayClickHandler(this, ShoppingPayClickHandler.PAY_CREATE_ORDER_MODE).invoke(it)
        }
    }

    // Points balance and default address (formerly the duplicate ShoppingPayOrderActivity.kt).
    private fun getIntegral(path: String) {

        val response = object : Response<Integral>() {
            override fun success(t: Integral) {
                // For redemption the balance is shown plainly; otherwise it becomes a
                // deductible-points label that opens handler mode 1 when clicked.
                totalPrice = t.data.integral
                if (productType == 2) {
                    binding.jifenTv.text = totalPrice.formatPrice()
                } else {
                    binding.jifenTv.text =
                        getString(R.string.shopping_deductible_points, totalPrice.formatPrice())
                    binding.jifenTv.setOnDebouncedClick(
                        ShoppingPayClickHandler(this@ShoppingPayOrderActivity, 1)
                    )
                }
            }
        }

        lifecycleScope.launch {
            val type = object : TypeToken<Integral>() {}.type
            // Emits the raw body once; a non-2xx status throws, and catch turns that into a null
            // result.
            flow {
                // The session and the account are sent as two separate Cookie headers
                val httpResponse = CsGO.client.prepareGet(CsGO.shop_host + path) {
                    // Each value goes in its own Cookie header rather than one joined header.
                    header(HttpHeaders.Cookie, "SESS=$userToken")
                    header(HttpHeaders.Cookie, "user_id=$userAccount")
                }
                    .execute()
                if (!httpResponse.status.isSuccess()) {
                    throw Exception("failed with status: ${httpResponse.status}")
                }
                emit(httpResponse.body<String>())
            }
                .map { json ->
                    try {
                        // Malformed JSON becomes null instead of failing the flow.
                        GsonFactory.getSingletonGson().fromJson<Integral>(json, type)
                    } catch (e: Exception) {
                        null
                    }
                }
                .catch {
                    it.printStackTrace()
                    emit(null)
                }.collect {
                    // Callbacks touch views, so they run on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        // Only code 0 counts as success; a null parse or a non-zero code reaches
                        // fail, with an empty message when none was parsed.
                        if (it != null && it.code == 0)
                            response.success(it)
                        else
                            response.fail(it?.message ?: "")
                    }
                }
        }
    }

    /**
     * Returns a cold flow that does nothing until collected, using the same request and error
     * pipeline as getIntegral but parsing an Address and leaving code checks to the collector.
     */
    private fun loadAdsList(path: String): kotlinx.coroutines.flow.Flow<Address?> {
        val type = object : TypeToken<Address>() {}.type
        return flow {
            // The session and the account are sent as two separate Cookie headers
            val httpResponse = CsGO.client.prepareGet(CsGO.shop_host + path) {
                header(HttpHeaders.Cookie, "SESS=$userToken")
                header(HttpHeaders.Cookie, "user_id=$userAccount")
            }
                .execute()
            if (!httpResponse.status.isSuccess()) {
                throw Exception("failed with status: ${httpResponse.status}")
            }
            emit(httpResponse.body<String>())
        }
            .map { json ->
                try {
                    GsonFactory.getSingletonGson().fromJson<Address>(json, type)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                it.printStackTrace()
                emit(null)
            }
    }

    companion object {
        const val ZERO = 0
    }
}
