/*
 * Shows the logistics of one order. The order number comes from the launching intent, and one GET
 * to the shop logistics endpoint fills the waybill label, the shipping state and the tracking
 * list. The same waybill value is kept in copyContent, which the waybill tap uses, so the copy
 * matches what is on screen. Back and the waybill label share one click handler class, told apart
 * by its kind number.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.Logistics
import com.android.youtao.cachito.databinding.ActivityShoppingWuliuBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.shopStartGET
import com.android.youtao.cachito.ui.adapter.WuliuListAdapter

/**
 * Logistics of one order (extra "orderNo"): the waybill number, which a tap copies, and the
 * tracking steps.
 */
class WuliuInfoActivity : BaseViewBindingActivity<ActivityShoppingWuliuBinding>() {

    private val adapter by lazy { WuliuListAdapter() }

    val orderNo by lazy {
        // A missing extra becomes an empty string, so the request is still made, with an empty
        // orderNo.
        intent.getStringExtra("orderNo") ?: ""
    }

    /**
     * The waybill number once loaded; empty until then, so a tap copies nothing.
     */
    var copyContent = ""

    override fun getViewBinding(): ActivityShoppingWuliuBinding {
        return ActivityShoppingWuliuBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        binding.backBtn.setOnDebouncedClick(WuliuInfoClickHandler(this, 0))
        binding.tvExpressNo.setOnDebouncedClick(WuliuInfoClickHandler(this, 1))
    }

    override fun initView() {
        binding.wuliuList.layoutManager = LinearLayoutManager(this)
        binding.wuliuList.adapter = adapter
        lifecycleScope.shopStartGET<Logistics>("/cachito/api/user/order/logistics?orderNo=$orderNo", object : Response<Logistics>() {
            override fun success(t: Logistics) {
                // If the response has no data object, the label, copyContent and the state all
                // stay empty, and the list gets an empty list.
                copyContent = t.data?.expressNo ?: ""
                binding.tvExpressNo.text = copyContent
                binding.shippingState.text = t.data?.shippingStateDesc ?: ""
                adapter.submitList(t.data?.tracks ?: emptyList())
            }
        })
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
