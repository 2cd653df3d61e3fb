/*
 * Callbacks for a FreeConfigModeXgFragment, each bound to one case by caseIndex and invoked with
 * an untyped argument. Case 0 sets both cards to an Int width. Case 1 refills commandList and
 * loopCommandList from the custom modes of the entry whose device id matches, then shows the
 * buttons that have commands. Cases 2 and up hand one list to the fragment's toggleBroadcast.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.view.View
import com.android.youtao.cachito.data.RandomModeCustomMode
import com.android.youtao.cachito.data.RandomModeData
import com.android.youtao.cachito.net.MultiTypeCallback

class XgModeFunction(private val fragment: FreeConfigModeXgFragment, private val caseIndex: Int) : (Any?) -> Unit {
    
    override fun invoke(p1: Any?) {
        fragment.apply {
            when(caseIndex) {
                0 -> {
                    val maxWidth = p1 as Int
                    // 更新卡片宽度
                    binding.content1.layoutParams.width = maxWidth
                    binding.content1.layoutParams = binding.content1.layoutParams
                    
                    binding.content2.layoutParams.width = maxWidth
                    binding.content2.layoutParams = binding.content2.layoutParams
                }
                1 -> {
                    val list = p1 as List<RandomModeData>

                    // If no entry matches deviceId, both fill steps are skipped and the lists keep
                    // earlier commands.
                    val modeData = list.firstOrNull { it.deviceInfo.id == deviceId }
                    if (modeData?.modeInfo?.customModes != null && modeData.modeInfo.customModes.isNotEmpty()) {
                        commandList.clear()
                        loopCommandList.clear()
                        // For example, three modes put the first into commandList and the second
                        // into loopCommandList, and the third is dropped. One mode is routed by
                        // its name, and any other name leaves both lists empty.
                        if (modeData.modeInfo.customModes.size >= 2) {
                            commandList.addAll((MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).commands)
                            loopCommandList.addAll((MultiTypeCallback.getCustomModeAt(modeData, 1) as RandomModeCustomMode).commands)
                        } else {
                            val name = (MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).name
                            if (name == "探索") {
                                commandList.addAll((MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).commands)
                            } else if (name == "每日一试") {
                                loopCommandList.addAll((MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).commands)
                            }
                        }
                    }

                    // INVISIBLE keeps an empty button's space in the layout.
                    binding.modeTs1.visibility = if(commandList.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    binding.modeMr1.visibility = if(loopCommandList.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
                2 -> {
                    // The first view is the tapped button and the second is its partner.
                    toggleBroadcast(binding.modeTs1, binding.modeMr1, commandList)
                }
                else -> {
                    toggleBroadcast(binding.modeMr1, binding.modeTs1, loopCommandList)
                }
            }
        }
    }
}
