/*
 * Per-case callback for FreeConfigMzFragment: caseIndex 0 resizes the seekbar card to an Int
 * width, and any other index broadcasts a stop command and sets the pause thumb label.
 */
package com.android.youtao.cachito.ui.fragment.free

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getSxStopCommand

class MzModeFunction(private val fragment: FreeConfigMzFragment, private val caseIndex: Int) : (Any?) -> Unit {
    
    override fun invoke(p1: Any?) {
        fragment.apply {
            when(caseIndex) {
                0 -> {
                    val maxWidth = p1 as Int
                    // 更新卡片宽度
                    binding.layoutSeekbar1.layoutParams.width = maxWidth
                    // Reassigning the mutated params object makes the view request a new layout,
                    // which setting width alone does not do.
                    binding.layoutSeekbar1.layoutParams = binding.layoutSeekbar1.layoutParams
                }
                else -> {
                    // Skipped when advertiserManager.value is null, but the thumb label still
                    // changes.
                    advertiserManager.value?.startBroadcast(getSxStopCommand(deviceId))
                    binding.sbStrength1.setThumbText(
                        getString(R.string.control_pause_short)
                    )
                }
            }
        }
    }
}
