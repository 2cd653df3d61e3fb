/*
 * Binds a dialog that lets the user pick one of a product's models and a quantity. The state lives
 * in currentTagIndex and quantity. The tag click, minus, plus and confirm handlers all read and
 * write that shared state. Each change is redrawn by updateQuantityView and updatePriceDisplay,
 * which read the binding assigned at the start of onBind. The callback fires with isReset false on
 * every quantity refresh and with true on confirm.
 */
package com.android.youtao.cachito.ui.adapter.dialog

import android.graphics.Paint
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.ProductDetail
import com.android.youtao.cachito.databinding.DialogSelectGoodsSpecBinding
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.loadImage
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.adapter.GoodsSpecTagAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader
import kotlin.math.max

/**
 * If productDetail is null, the models list is empty, the name is blank and the price shows 0 with
 * no discount.
 */
class SelectGoodsSpecBindingView(
    val productDetail: ProductDetail?,
    var currentTagIndex: Int = DEFAULT_INDEX,
    var quantity: Int = 1,
    var confirmText: String = "",
    private val confirmCallback: ((isReset:Boolean,selectIndex:Int, selectQuantity: Int) -> Unit)? = null
) : OnBindView<CustomDialog>(R.layout.dialog_select_goods_spec) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * updateQuantityView and updatePriceDisplay read this binding, so calling either before onBind
     * throws.
     */
    lateinit var binding: DialogSelectGoodsSpecBinding

    /**
     * The framework entry point creates the binding from the inflated view and delegates to the
     * overload below.
     */
    override fun onBind(dialog: CustomDialog, v: View) = onBind(dialog, v, DialogSelectGoodsSpecBinding.bind(v))
    fun onBind(
        dialog: CustomDialog,
        v: View,
        binding: DialogSelectGoodsSpecBinding
    ) {
        this.binding = binding
        binding.btnConfirm.text = confirmText

        val models = productDetail?.models ?: emptyList()
        //初始化数据
        if (models.isNotEmpty() && currentTagIndex >= models.size) {
            // An out-of-range starting index falls back to the first model. With no models the
            // index is left as is, and the getOrNull calls below yield null.
            currentTagIndex = DEFAULT_INDEX
        }

        binding.ivClose.setOnDebouncedClick {
            dialog.dismiss()
        }
        binding.tvGoodsName.text = productDetail?.productName ?: ""

        // This also sends an initial isReset false report to the callback.
        updateQuantityView()


        updatePriceDisplay(models.getOrNull(currentTagIndex)?.unitPrice ?: 0.0)
        v.context.loadImage(models.getOrNull(currentTagIndex)?.picUrl, binding.ivGoods)


        //构建标签
        val flexboxLayoutManager = FlexboxLayoutManager(v.context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val specTagAdapter = GoodsSpecTagAdapter()
        // The tag adapter's currentIndex is kept equal to currentTagIndex here and again in the
        // click handler.
        specTagAdapter.currentIndex = currentTagIndex

        binding.rvSpec.layoutManager = flexboxLayoutManager
        binding.rvSpec.adapter = specTagAdapter

        specTagAdapter.submitList(models)

        // pos indexes the same models list that was submitted, so models[pos] lines up with the
        // tapped tag.
        specTagAdapter.setOnItemClickListener { view, parent, pos ->
            //修改索引
            currentTagIndex = pos
            specTagAdapter.currentIndex = pos
            // A full refresh redraws both the previously selected tag and the new one.
            specTagAdapter.notifyDataSetChanged()

            updatePriceDisplay(models[pos].unitPrice)
            v.context.loadImage(models[pos].picUrl, binding.ivGoods)


            //重置数量
            quantity = 1
            // Switching models resets quantity to 1 and reports the new index and quantity to the
            // callback.
            updateQuantityView()
        }

        binding.ivQuantityMinus.setOnDebouncedClick {
            // Quantity never drops below 1. For example, 2 becomes 1, and then the minus button is
            // no longer selected. Plus has no upper bound.
            if (quantity > 1) {
                quantity--
                updateQuantityView()
            }
        }

        binding.ivQuantityPlus.setOnDebouncedClick {
            quantity++
            updateQuantityView()
        }

        binding.btnCancel.setOnDebouncedClick {
            dialog.dismiss()
        }

        binding.btnConfirm.setOnDebouncedClick {
            // Confirm sends isReset true with the final index and quantity, then dismisses the
            // dialog.
            confirmCallback?.invoke(true,currentTagIndex, quantity)
            dialog.dismiss()
        }

        //预览当前规格图片
        binding.ivGoods.setOnDebouncedClick {
            val picUrl = productDetail?.models?.getOrNull(currentTagIndex)?.picUrl
            // A model without an image URL opens no viewer.
            if (picUrl.isNullOrEmpty()) return@setOnDebouncedClick
            XPopup.Builder(v.context)
                .asImageViewer(binding.ivGoods, picUrl, SmartGlideImageLoader())
                .show()
        }
    }

    /**
     * Coupons from both the receivable and the received-usable lists are pooled. Only those whose
     * threshold is at most price count, and the largest of their discounts is applied. For
     * example, price 100 with coupons (threshold 80, discount 10) and (threshold 120, discount 30)
     * gives discount 10 and a final price of 90. Products of type 2 get no coupon discount and use
     * the points price format.
     */
    private fun updatePriceDisplay(price: Double) {
        val isPoints = productDetail?.productType == 2
        val context = binding.root.context

        //计算可用优惠券导致的折扣
        //非积分商品：按可用优惠券计算折扣
        //积分商品：不计算优惠券折扣
        val discount = if (productDetail?.productType == 2) {
            0.0
        } else {
            val availableCoupons = productDetail?.receivableCoupons ?: emptyList()
            val receivedCoupons = productDetail?.receivedUsableCoupons ?: emptyList()
            val allCoupons = availableCoupons + receivedCoupons
            if (allCoupons.isNotEmpty()) {
                val validCoupons = allCoupons.filter {
                    price >= it.threshold
                }
                validCoupons.map {
                    it.discount
                }.maxOrNull() ?: 0.0
            } else {
                0.0
            }
        }
        //计算优惠后价格
        val finalPrice = max(0.0, price - discount)

        //显示价格
        binding.tvPrice.text = if (isPoints) {
            context.getString(R.string.fmt_price_points, finalPrice.formatPrice())
        } else {
            "￥${finalPrice.formatPrice()}"
        }

        //如果有折扣，显示划线原价
        if (discount > 0 && productDetail?.productType != 2) {
            binding.tvOriginalPrice.text = if (isPoints) {
                context.getString(R.string.fmt_price_points, price.formatPrice())
            } else {
                "￥${price.formatPrice()}"
            }
            // OR-ing the flag adds the strike-through and keeps the paint's other flags.
            binding.tvOriginalPrice.paint.flags = binding.tvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOriginalPrice.visibility = View.VISIBLE
        } else {
            // Hiding the original price here clears a struck-through value left over after
            // switching to a model with no discount.
            binding.tvOriginalPrice.visibility = View.GONE
        }
    }

    /**
     * This runs on bind, on each minus or plus tap and after each model change, so the callback
     * sees every quantity the dialog shows.
     */
    fun updateQuantityView() {
        binding.tvQuantity.text = quantity.toString()
        binding.ivQuantityMinus.isSelected = quantity > 1
        confirmCallback?.invoke(false,currentTagIndex, quantity)
    }


}
