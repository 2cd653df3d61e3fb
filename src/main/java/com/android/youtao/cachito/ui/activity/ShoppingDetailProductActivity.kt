/*
 * Shows one product. initView sets up the picture list and banner and hides the buy buttons, then
 * posts a detail request whose success callback stores productDetail and fills the views from it.
 * The buy and add-to-cart clicks need both a user token and a loaded productDetail before they
 * hand off to ShoppingDetailListener. showProductPrice and showCouponDescription rebuild the price
 * and coupon text from productDetail, and other classes reach them through updateProductViews and
 * updateCouponViews. The callback-based shopStartGET requests become suspend calls through
 * suspendCancellableCoroutine, which resumes with true on success and false on failure.
 */
package com.android.youtao.cachito.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Coupon
import com.android.youtao.cachito.data.OrderProduct
import com.android.youtao.cachito.data.ProductDetail
import com.android.youtao.cachito.data.ShopDetail
import com.android.youtao.cachito.databinding.ActivityShoppingMallDetailBinding
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.jumpLogin
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.show
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.shopStartGET
import com.android.youtao.cachito.ui.adapter.ProductDetailPicsAdapter
import com.android.youtao.cachito.viewmodels.ShoppingViewModel
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Product detail screen. The banner shows productDetail.pics and the model text indexes into
 * productDetail.models; productDetail is null until the detail request succeeds.
 */
class ShoppingDetailProductActivity : BaseViewBindingActivity<ActivityShoppingMallDetailBinding>() {

    private var index = 0
    /**
     * Set on every successful detail reply, so a reply without data sets it back to null and the
     * click handlers then refuse to proceed.
     */
    var productDetail: ProductDetail? = null
    val viewModel by viewModels<ShoppingViewModel>()
    private val productId by lazy {
        // A missing "productId" extra yields 0, which is still sent to the server as productId=0.
        intent.getIntExtra("productId", 0)
    }
    /**
     * Reading its value forces productId, so the intent extra is read on first use.
     */
    val productIdLazy = lazy { productId }
    private var page = 1
    /**
     * Created on first access, which initView makes when it attaches the adapter.
     */
    val picsAdapter = lazy { ProductDetailPicsAdapter() }

    // Spec and quantity picked in the spec dialog (see ShoppingDetailActionHandler).
    var selectedIndex = 0
    /**
     * Starts at 1, and both quantity and buyCount read this same field, so the default quantity is
     * one.
     */
    var selectedSubIndex = 1
    val currentTagIndex get() = selectedIndex
    val quantity get() = selectedSubIndex
    val buyCount get() = selectedSubIndex

    override fun initListener() {
        binding.run {
            backBtn.setOnDebouncedClick { finish() }
            // The integer passed to ShoppingDetailListener selects its action: the cart, buy and
            // add-to-cart clicks pass 3, 4 and 5.
            flShoppingCart.setOnDebouncedClick {
                //跳转购物车页面
                ShoppingDetailListener(this@ShoppingDetailProductActivity, 3).invoke(it)
            }
            //立即购买
            btnBuyNow.setOnDebouncedClick {
                // Without a user token, send the user to the login screen and stop, so no
                // order is created anonymously.
                if (TextUtils.isEmpty(getUserToken())) {
                    jumpLogin()
                    return@setOnDebouncedClick
                }
                if (productDetail == null) {
                    //防止空指针
                    toastCustomError("错误操作")
                    return@setOnDebouncedClick
                }

                // The spec dialog picks model and quantity, then the pay screen creates the order.
                ShoppingDetailListener(this@ShoppingDetailProductActivity, 4).invoke(it)
            }

            //加入购物车
            btnAddCart.setOnDebouncedClick {
                if (TextUtils.isEmpty(getUserToken())) {
                    jumpLogin()
                    return@setOnDebouncedClick
                }

                if (productDetail == null) {
                    toastCustomError("商品信息未加载完成，请稍后再试")
                    return@setOnDebouncedClick
                }
                // Adding to the cart goes through the spec dialog in add-to-cart mode.
                // productDetail was checked just above.
                ShoppingDetailListener(this@ShoppingDetailProductActivity, 5).invoke(it)
            }
            lingQuBtn.setOnDebouncedClick {
                //查看可领取的优惠券
                lifecycleScope.launch {
                    // Launched in lifecycleScope, so the coroutine is cancelled when the activity
                    // is destroyed.
                    runCouponFlow()
                }
            }
        }
    }

    /**
     * Suspends until the gainCoupon request calls back. The loading dialog shown here is dismissed
     * in both callbacks. The result is true on success and false on failure, and in each case the
     * server message or failure text is toasted after the resume call.
     */
    private suspend fun gainCouponAwait() =
        suspendCancellableCoroutine<Any?> {
            showLoading(getString(R.string.shopping_coupon_loading))
            lifecycleScope.shopStartGET<BaseResult>(
                "/cachito/api/product/gainCoupon?productId=$productId",
                object : Response<BaseResult>() {
                    override fun success(data: BaseResult) {
                        dismissLoading()
                        it.resume(true)
                        dispatchErrorToast(data)
                    }

                    override fun fail(data: String) {
                        dismissLoading()
                        it.resume(false)
                        dispatchErrorToast(data)
                    }

                }
            )
        }

    override fun initView() {
        binding.run {
            productDetailPicRv.layoutManager = LinearLayoutManager(this@ShoppingDetailProductActivity)
            productDetailPicRv.adapter = picsAdapter.value
            // Both buttons stay hidden until a loaded detail allows sale and is not a pre-order.
            btnAddCart.gone()
            btnBuyNow.gone()
            //商品轮播图
            binding.banner.setAdapter(ShoppingDetailBannerAdapter(mutableListOf()))
                .addBannerLifecycleObserver(this@ShoppingDetailProductActivity)
                .setOnBannerListener(ShoppingDetailBannerClickListener(this@ShoppingDetailProductActivity))
                .addOnPageChangeListener(ShoppingDetailPageChangeListener(this@ShoppingDetailProductActivity))

            // Posting defers the request until after initView returns, and the coroutine is tied
            // to the activity's lifecycle.
            root.post {
                lifecycleScope.launch {
                    //获取商品详情
                    getProductDetailAwait()
                }
            }

        }

    }

    /**
     * The caller ignores the Boolean result. It only waits for the request and callback to finish.
     */
    private suspend fun getProductDetailAwait() =
        suspendCancellableCoroutine<Any?> {
            lifecycleScope.shopStartGET<ShopDetail>(
                "/product/detail?productId=$productId&onSale=true",
                object : Response<ShopDetail>() {
                    override fun success(shopDetail: ShopDetail) {
                        // Either level of nesting may be null, and then every view update below is
                        // skipped.
                        val data = shopDetail.data?.productDetail
                        productDetail = data
                        productDetail?.let {

                            // For example, name "Shirt" with sku name "Red" gives "Shirt-Red", and
                            // with no sku the text is just "Shirt".
                            binding.tvName.text =
                                productDetail!!.productName +
                                    (productDetail!!.sku?.let { sku -> "-${sku.name}" } ?: "")
                            if (it.models.isNotEmpty()) binding.tvStock.text = String.format(
                                resources.getString(R.string.stock_qty, it.models[0].inventory)
                            )
                            // Type 2 products show mall price and exchanged count. Other products
                            // show sales, an optional deadline, the key icon and the risk badge.
                            if (it.productType == 2) {
                                binding.tvDesc.text =
                                    it.mallPrice.toString() + "\n" + "已兑换:${it.sales}"
                            } else {
                                binding.tvDesc.text =
                                    "已售 ${it.sales}" +
                                        if (it.isSuccPurchTime) "兑现截止:${it.deadline}" else ""
                                if (it.isKeySPU) {
                                    binding.tvDesc.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_key,
                                        0,
                                        0,
                                        0
                                    )
                                }

                                binding.tvDesc.setCompoundDrawablePadding(1)

                                // Only levels 1, 2, 3 and 9 have a badge image, and any other
                                // value hides ivBmz. For type 2 products this view is left as it
                                // was.
                                when (it.riskLevel) {
                                    1 -> {
                                        binding.ivBmz.setImageResource(R.drawable.ic_riskone)
                                        binding.ivBmz.show()
                                    }

                                    2 -> {
                                        binding.ivBmz.setImageResource(R.drawable.ic_risktwo)
                                        binding.ivBmz.show()
                                    }

                                    3 -> {
                                        binding.ivBmz.setImageResource(R.drawable.ic_riskthree)
                                        binding.ivBmz.show()
                                    }

                                    9 -> {
                                        binding.ivBmz.setImageResource(R.drawable.ic_riskfour)
                                        binding.ivBmz.show()
                                    }

                                    else -> {
                                        binding.ivBmz.gone()
                                    }
                                }

                            }
                            // The warning and tip views are only shown here, never hidden, and
                            // type 2 products skip them.
                            if (it.succPurchTime.toInt() != 0 && it.productType != 2) {
                                binding.warmView.show()
                                binding.warmView.text = it.cuspPup
                            }
                            if (it.tipOff.isNotEmpty() && it.productType != 2) {
                                binding.bottomTeach.show()
                                binding.bottomTeach.text = it.tipOff
                            }
                            // For example, currency "￥" and nonPurchPrice 12.5 give "￥12.5(不购票)".
                            // A zero price or a type 2 product hides the view.
                            if (it.nonPurchPrice != 0.0 && it.productType != 2) {
                                binding.tvPriceOriginal.text =
                                    "${it.mallPriceCurrency}${it.nonPurchPrice}(不购票)"
                            } else {
                                binding.tvPriceOriginal.gone()
                            }
                            // Buying and adding to cart are offered only when allowSale is 1 and
                            // preOrder is 0.
                            if (it.allowSale == 1 && productDetail!!.preOrder == 0) {
                                binding.btnBuyNow.show()
                                binding.btnAddCart.show()
                            } else {
                                binding.btnBuyNow.gone()
                                binding.btnAddCart.gone()
                            }
                            // Loads the first picture, if there is one, into the header image.
                            Glide.with(binding.productDetailPicRv).load(it.pics.firstOrNull())
                                .into(binding.ivPic)
                            // The banner gets its pictures only when there is at least one model,
                            // so a product with pictures but no models keeps an empty banner.
                            if (productDetail!!.models.isNotEmpty()) {

                                binding.tvProductModel.text = it.models[0].modelName
                                binding.tvStock.text =
                                    String.format(resources.getString(R.string.stock_qty, it.models[0].inventory))

                                binding.banner.setDatas(productDetail!!.pics)
                                binding.banner.start()
                            }
                            // Must run after productDetail is assigned above, since it reads the
                            // coupons, models and product type from it.
                            showProductPrice()
                            // Queued on the RecyclerView so it runs after the view's pending work,
                            // with this product passed in.
                            binding.productDetailPicRv.post(ActivityTaskRunnable(2, this@ShoppingDetailProductActivity, it))
                            it.coupons.let {
                                val filter = it.filter { it.getable }
                                // The receive-coupon button appears only if at least one coupon
                                // has getable set.
                                if (filter.isNotEmpty()) {
                                    binding.lingQuBtn.show()
                                } else {
                                    binding.lingQuBtn.gone()
                                }
                            }

                            if (it.isKeySPU) {
                                binding.tvGuide.setVisibility(View.VISIBLE)
                            } else {
                                binding.tvGuide.setVisibility(View.GONE)
                            }
                            showCouponDescription()
                        }
                        // Resumes with true even when the reply carried no product data.
                        it.resume(true)
                    }

                    override fun fail(data: String) {
                        it.resume(false)
                        dispatchErrorToast(data)
                    }

                }
            )
        }

    /**
     * Computes the displayed price after coupons. Type 2 products ignore coupons. Otherwise
     * receivable and already received usable coupons are combined, and each price has
     * calculate(price) subtracted from it, floored at zero.
     */
    private fun showProductPrice() {
        val coupons: List<Coupon> = if (productDetail?.productType == 2) {
            emptyList()
        } else {
            (productDetail?.receivableCoupons ?: emptyList()) + (productDetail?.receivedUsableCoupons ?: emptyList())
        }

        val models = productDetail?.models ?: emptyList()
        //优惠券计算
        val calculate: (Double) -> Double = { price -> coupons.discountFor(price) }
        // Type 2 products are priced in points, and every other type uses the ￥ sign.
        val currency =

            if ((productDetail != null) && productDetail!!.productType == 2) getString(R.string.shopping_points_label) else "￥"

        // With several models the text shows a range, highest price first. For example, unit
        // prices 100 and 60 with a discount of 10 on each give currency + 90 + " - " + 50.
        if (models.size > 1) {
            val prices = models.map { it.unitPrice }
            val maxPrice = prices.maxOrNull() ?: 0.0
            val minPrice = prices.minOrNull() ?: 0.0
            val fakePrice = maxOf(0.0, (maxPrice - calculate(maxPrice)))
            val fakePrice1 = maxOf(0.0, (minPrice - calculate(minPrice)))
            // When the discounted highest and lowest prices are equal, only one value is shown.
            binding.productPrice.text = if (fakePrice == fakePrice1) {
                currency + fakePrice.formatPrice()
            } else {
                currency + fakePrice.formatPrice() + " - " + fakePrice1.formatPrice()
            }

        } else {
            // With a single model or none, the base price is that model's unit price, or 0.0 when
            // the list is empty.
            val fakePrice = models.firstOrNull()?.unitPrice ?: 0.0
            val fakePrice1 = maxOf(0.0, (fakePrice - calculate(fakePrice)))
            binding.productPrice.text = currency + fakePrice1.formatPrice()
        }
    }

    private fun showCouponDescription() {

        // Joins the descriptions of getable coupons with newlines. The result is an empty string
        // when productDetail or its coupons are null.
        val string =
            productDetail?.coupons?.filter { it.getable }
                ?.joinToString("\n") { it.couponDesc } ?: ""

        // Without any text the whole coupon row is hidden instead of showing an empty box.
        if (string.isNotEmpty()) {
            binding.rlYhqContent.visibility = View.VISIBLE

            binding.tvYouhuiqDes.text = string

        } else {
            binding.rlYhqContent.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // A positive count shows the badge and zero hides it. Negative or null values leave the
        // badge as it was.
        viewModel.getCartCount().observe(this) {
            it?.let { payload ->
                if (payload > 0) {
                    binding.tvCartCount.show()
                    binding.tvCartCount.text = payload.toString()
                } else {
                    if (payload == 0) {
                        binding.tvCartCount.gone()
                    }
                }
            }
        }
    }

    override fun getViewBinding() = ActivityShoppingMallDetailBinding.inflate(layoutInflater)

    // Steps of the buy / add-to-cart flows (CouponStateCheck, PurchaseWithCoupon, AddToCartWithCoupon).
    suspend fun receiveCoupons() = gainCouponAwait()

    /** Reloads the detail and keeps only its coupon lists (ProductDetailResponse). */
    suspend fun refreshCoupons() = suspendCancellableCoroutine<Boolean> {
        // The continuation is handed to ProductDetailResponse, so this call stays suspended until
        // that handler resumes it.
        lifecycleScope.launch {
            loadProductDetail("/product/detail?productId=$productId&onSale=true", ProductDetailResponse(this@ShoppingDetailProductActivity, it))
        }
    }

    /**
     * Public entry point so code outside the activity can redraw the coupon text after the coupon
     * lists change.
     */
    fun updateCouponViews() = showCouponDescription()

    /**
     * Public entry point so code outside the activity can recompute the price after the coupon
     * lists change.
     */
    fun updateProductViews() = showProductPrice()

    private fun toastCustomError(msg: String) = Toaster.show(msg)

    /** Shows the server message of a reply, or a failure message. */
    private fun dispatchErrorToast(data: Any?) {
        // Takes the message from a BaseResult or uses a String directly. Any other type gives
        // null, and null or empty text shows no toast.
        val msg = if (data is BaseResult) data.message else data as? String
        if (!msg.isNullOrEmpty()) Toaster.show(msg)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
