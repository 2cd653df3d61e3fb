/*
 * Builds one of two actions for ControlTanchunFragment, chosen by initType. Type 0 returns a new
 * accelerometer gear manager set to levels 0 to 100, with a minimum emit interval of 300. Any
 * other type resets the temperature duration bar to 0, hides the countdown and stops the timer.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.utils.AccelerometerGearManager

/**
 * 档位管理器创建与温度重置
 */
class TemperatureInitializer(
    private val fragment: ControlTanchunFragment,
    private val initType: Int // 0: 创建加速度档位管理器, 其他: 重置温度控制
) : () -> Any {
    override fun invoke(): Any {
        return when (initType) {
            0 -> fragment.run {
                AccelerometerGearManager(mContext, ControlTanchunLambda(this, 4)).apply {
                    setMinLevel(0)
                    setMaxLevel(100)
                    setMinEmitInterval(300)
                }
            }

            else -> fragment.run {
                binding.sbTemperatureDuration.progress = 0
                binding.sbTemperatureDuration.setThumbText("0")
                binding.tvTemperatureCountdown.gone()
                stopTemperatureTimer()
            }
        }
    }
}
