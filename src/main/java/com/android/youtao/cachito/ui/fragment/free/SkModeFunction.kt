/*
 * Callbacks that a FreeConfigModeSkFragment hands out, each fixed to one case by caseIndex and run
 * with an untyped argument. Case 0 applies one width to both cards. Case 1 picks this device's
 * entry from a RandomModeData list, refills four command lists in the fragment from its custom and
 * cachito modes, and shows only the buttons whose list has commands. Cases 2 and up start a mode
 * through the fragment's onModeSelected, passing the same lists that case 1 fills.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.view.View
import com.android.youtao.cachito.data.RandomModeCustomMode
import com.android.youtao.cachito.data.RandomModeData
import com.android.youtao.cachito.net.MultiTypeCallback

class SkModeFunction(private val fragment: FreeConfigModeSkFragment, private val caseIndex: Int) : (Any?) -> Unit {
    
    override fun invoke(p1: Any?) {
        fragment.apply {
            when(caseIndex) {
                0 -> {
                    // Throws ClassCastException if the argument is not an Int.
                    val maxWidth = p1 as Int
                    // 更新卡片宽度
                    binding.content1.layoutParams.width = maxWidth
                    binding.content1.layoutParams = binding.content1.layoutParams
                    
                    binding.content2.layoutParams.width = maxWidth
                    binding.content2.layoutParams = binding.content2.layoutParams
                }
                1 -> {
                    val list = p1 as List<RandomModeData>

                    // With no matching device, modeData is null, both fill blocks are skipped and
                    // all four lists keep their previous commands.
                    val modeData = list.firstOrNull { it.deviceInfo.id == deviceId }
                    if (modeData?.modeInfo?.customModes != null && modeData.modeInfo.customModes.isNotEmpty()) {
                        commandList1.clear()
                        commandList2.clear()
                        // With two or more modes, the first goes to list 1 and the second to list
                        // 2, and extras are ignored. A single mode is routed by its name, so any
                        // other name leaves both lists empty after the clear.
                        if (modeData.modeInfo.customModes.size >= 2) {
                            commandList1.addAll((MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).commands)
                            commandList2.addAll((MultiTypeCallback.getCustomModeAt(modeData, 1) as RandomModeCustomMode).commands)
                        } else {
                            val name = (MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).name
                            if (name == "探索") {
                                commandList1.addAll((MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).commands)
                            } else if (name == "每日一试") {
                                commandList2.addAll((MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).commands)
                            }
                        }
                    }

                    if (modeData?.modeInfo?.cachitoModes != null && modeData.modeInfo.cachitoModes.isNotEmpty()) {
                        commandList3.clear()
                        commandList4.clear()
                        // Same routing for cachitoModes into lists 3 and 4, indexed directly
                        // instead of through getCustomModeAt.
                        if (modeData.modeInfo.cachitoModes.size >= 2) {
                            commandList3.addAll((modeData.modeInfo.cachitoModes[0]).commands)
                            commandList4.addAll((modeData.modeInfo.cachitoModes[1]).commands)
                        } else {
                            val name = (modeData.modeInfo.cachitoModes[0]).name
                            if (name == "探索") {
                                commandList3.addAll((modeData.modeInfo.cachitoModes[0]).commands)
                            } else if (name == "每日一试") {
                                commandList4.addAll((modeData.modeInfo.cachitoModes[0]).commands)
                            }
                        }
                    }
                    // INVISIBLE, unlike GONE, keeps the space of buttons without commands, so the
                    // layout does not shift.
                    binding.modeTs1.visibility = if(commandList1.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    binding.modeMr1.visibility = if(commandList2.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    binding.modeTs2.visibility = if(commandList3.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    binding.modeMr2.visibility = if(commandList4.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
                2 -> {
                    // The selected button is passed first and its partner second. Lists 1 and 2
                    // use the secondary code with commandFlag false.
                    onModeSelected(binding.modeTs1, binding.modeMr1, FreeConfigModeSkProvider(
                        fragment, 1), commandList1, getSecondaryCode(), commandFlag = false)
                }
                3 -> {
                    onModeSelected(binding.modeMr1, binding.modeTs1, FreeConfigModeSkProvider(
                        fragment, 2), commandList2, getSecondaryCode(), commandFlag = false)
                }
                4 -> {
                    // Lists 3 and 4 use the primary code with commandFlag true. List 3 pairs with
                    // provider index 4 and list 4 with index 3.
                    onModeSelected(binding.modeTs2, binding.modeMr2, FreeConfigModeSkProvider(
                        fragment, 4), commandList3, getPrimaryCode(), commandFlag = true)
                }
                else -> {
                    onModeSelected(binding.modeMr2, binding.modeTs2, FreeConfigModeSkProvider(
                        fragment, 3), commandList4, getPrimaryCode(), commandFlag = true)
                }
            }
        }
    }
}
