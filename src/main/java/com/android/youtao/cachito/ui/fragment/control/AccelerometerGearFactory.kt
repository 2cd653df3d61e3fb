/*
 * Builds, as a function object, the accelerometer gear manager for one control fragment chosen by
 * branch. Every branch except 1 casts the fragment to its own type and wraps it in a callback for
 * that branch. It returns a manager with levels 0 to 100 and a minimum emit interval. Branch 1
 * instead resets the temperature-duration controls and yields Unit, so callers get Any and must
 * cast the result themselves.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.utils.AccelerometerGearManager

/**
 * 按 branch 为各 Fragment 创建加速度档位管理器；branch 1 则复位 [ControlDaXiuFragment] 的温度时长
 *
 * @param fragment 调用方 Fragment 实例（内部 cast 转发）
 * @param branch   0=ControlCommon / 1=ControlDaXiu / 2=ControlManbu / 3=ControlShiKong / 其他=ControlShikong35
 */
class AccelerometerGearFactory(
    private val fragment: BaseViewBindingFragment<*>,
    private val branch: Int
) : () -> Any {

    /**
     * The result type is Any because branch 1 returns Unit, not a manager. The fragment must have
     * the type its branch expects, or the as cast throws ClassCastException.
     */
    override fun invoke(): Any =
        when (branch) {
            0 -> {
                val extFragment = fragment as ControlCommonFragment
                val manager = AccelerometerGearManager(extFragment.mContext, ControlCommonActionHandler(extFragment, 1))
                manager.setMinLevel(0)
                manager.setMaxLevel(100)
                // Branches 0, 3 and the default pass 300 to setMinEmitInterval; only branch 2
                // passes 200.
                manager.setMinEmitInterval(300L)
                manager
            }

            1 -> {
                val extFragment = fragment as ControlDaXiuFragment
                // 复位 seekBar
                extFragment.binding.sbTemperatureDuration.progress = 0
                extFragment.binding.sbTemperatureDuration.setThumbText("0")
                // 隐藏倒计时
                extFragment.binding.tvTemperatureCountdown.gone()
                // 复位温度
                extFragment.resetTemperature()
                // This branch creates no manager, so Unit is what the caller receives.
                Unit
            }

            2 -> {
                val extFragment = fragment as ControlManbuFragment
                val manager = AccelerometerGearManager(extFragment.mContext, ControlManbuCallback(9, extFragment))
                manager.setMinLevel(0)
                manager.setMaxLevel(100)
                // This is the one branch with a shorter interval, 200 against 300 elsewhere.
                manager.setMinEmitInterval(200L)
                manager
            }

            3 -> {
                val extFragment = fragment as ControlShiKongFragment
                val manager = AccelerometerGearManager(extFragment.mContext, ShiKongActions(extFragment, 4))
                manager.setMinLevel(0)
                manager.setMaxLevel(100)
                manager.setMinEmitInterval(300L)
                manager
            }

            else -> {
                val extFragment = fragment as ControlShikong35Fragment
                val manager = AccelerometerGearManager(extFragment.mContext, ControlShikong35ActionHandler(extFragment, 2))
                manager.setMinLevel(0)
                manager.setMaxLevel(100)
                manager.setMinEmitInterval(300L)
                manager
            }
        }
}
