/*
 * Dispatches on the type fixed at construction, and each branch casts the held target to one
 * concrete type. Types 0, 1, 2 and any unlisted value close a specific activity, and type 3 either
 * closes the upgrade page or starts the upgrade. Type 4 treats the target as a coupon list and
 * returns the best discount for the order total passed in. Only type 4 returns something other
 * than Unit.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.ext.invisible

/**
 * 关闭页面点击监听器，另含优惠金额计算
 */
class ActivityCloseClickListener(
    private val target: Any,
    private val type: Int
) : (Any?) -> Any? {
    /**
     * A target whose runtime type does not fit the branch chosen by type throws ClassCastException
     * at the cast.
     */
    override fun invoke(p1: Any?): Any? {
        with(target){
            when (type) {
                0 -> {
                    (target as AiCharacterListActivity).finish()
                }
                1 -> {
                    (target as BleListConnectActivity).finish()
                }
                2 ->{
                    (target as DiscoveryModeActivity).finish()
                }
                3 ->{
                    with(target as DxOtaActivity) {
                        // The same button closes the page once the upgrade is ready; before that
                        // it starts the upgrade, skipped while isUpgrade reports one already
                        // running.
                        if (upgradeReady) {
                            finish()
                        } else {
                            // 未在升级时开始升级并隐藏开始按钮
                            if (!otaCore.isUpgrade) {
                                otaCore.upgradeStart()
                                binding.btnStart.invisible()
                            }
                        }
                    }
                }
                4 ->{
                    // p1 must be a Double order total, e.g. total 100.0 with coupons (threshold
                    // 50, discount 5) and (threshold 120, discount 20) keeps only the first and
                    // returns 5.0; when none qualifies maxOrNull yields null and the result is
                    // 0.0.
                    val total = p1 as Double
                    return if ((target as List<CouponInfo>).isNotEmpty()) {
                        // 筛选出满足门槛的优惠券
                        val availableCoupons = target.filter { total >= it.threshold }
                        // 返回最大优惠券的优惠金额
                        availableCoupons.map { it.discount }.maxOrNull() ?: 0.0
                    } else {
                        0.0
                    }
                }
                else ->{
                    (target as ShoppingQuanActivity).finish()
                }
            }
        }
        return Unit
    }


}
