/*
 * Routes one untyped value to one of six actions on a FreeConfigModeSk4Fragment, chosen by the
 * constructor's mode. Mode 0 applies a width to both content views. Mode 1 loads four command
 * lists, two from custom modes and two from cachito modes, and makes each of four buttons visible
 * only when its list has entries. Modes 2 and 3 toggle the first button pair and modes 4 and above
 * toggle the second, through the fragment's bleManager. A selected button loops its list, and
 * deselecting it sends a single fallback command. The tap modes read the lists the latest mode 1
 * call left.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.view.View
import com.android.youtao.cachito.data.RandomModeCustomMode
import com.android.youtao.cachito.data.RandomModeData
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.net.MultiTypeCallback

class FreeConfigModeSk4Callback(
    val fragment: FreeConfigModeSk4Fragment,
    val mode: Int
) : (Any?) -> Any {

    /**
     * Each branch casts value to the type it expects, so a mismatched value throws
     * ClassCastException; the result is always Unit.
     */
    override fun invoke(value: Any?): Any {
        when (mode) {
            0 -> {
                val width = value as Int
                val layoutParams = fragment.binding.content1.layoutParams
                layoutParams.width = width
                // Assigning the params back through the setter makes the view request a new
                // layout, which changing the width field alone would not do.
                fragment.binding.content1.layoutParams = fragment.binding.content1.layoutParams
                fragment.binding.content2.layoutParams.width = width
                fragment.binding.content2.layoutParams = fragment.binding.content2.layoutParams
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val mDataSet = value as List<RandomModeData>

                // Only the entry matching the fragment's device id is used; with no match, none of
                // the four lists is cleared and visibility is set from their earlier contents.
                val data = mDataSet.find { it.deviceInfo.id == fragment.deviceId }

                if (data != null) {
                    fragment.exploreCommands.clear()
                    fragment.dailyCommands.clear()
                    fragment.cachitoExploreCommands.clear()
                    fragment.cachitoDailyCommands.clear()
                    // 加载自定义模式
                    val customModes = data.modeInfo.customModes
                    if (!customModes.isNullOrEmpty()) {
                        // Two or more custom modes fill explore from index 0 and daily from index
                        // 1; a single mode goes to the list its name matches, and a mode with
                        // neither name leaves both lists empty.
                        if (data.modeInfo.customModes.size >= 2) {
                            fragment.exploreCommands.addAll((MultiTypeCallback.getCustomModeAt(data, 0) as RandomModeCustomMode).commands)
                            fragment.dailyCommands.addAll((MultiTypeCallback.getCustomModeAt(data, 1) as RandomModeCustomMode).commands)
                        } else {
                            val name = (MultiTypeCallback.getCustomModeAt(data, 0) as RandomModeCustomMode).name
                            if (name == "探索") {
                                fragment.exploreCommands.addAll((MultiTypeCallback.getCustomModeAt(data, 0) as RandomModeCustomMode).commands)
                            } else if (name == "每日一试") {
                                fragment.dailyCommands.addAll((MultiTypeCallback.getCustomModeAt(data, 0) as RandomModeCustomMode).commands)
                            }
                        }
                    }

                    // 加载 Cachito 模式
                    val cachitoModes = data.modeInfo.cachitoModes
                    if (!cachitoModes.isNullOrEmpty()) {
                        // Cachito modes are indexed directly instead of through getCustomModeAt,
                        // but follow the same rule, e.g. three entries fill the two lists from
                        // indexes 0 and 1 and drop the third.
                        if (data.modeInfo.cachitoModes.size >= 2) {
                            fragment.cachitoExploreCommands.addAll(data.modeInfo.cachitoModes[0].commands)
                            fragment.cachitoDailyCommands.addAll(data.modeInfo.cachitoModes[1].commands)
                        } else {
                            val name = data.modeInfo.cachitoModes[0].name
                            if (name == "探索") {
                                fragment.cachitoExploreCommands.addAll(data.modeInfo.cachitoModes[0].commands)
                            } else if (name == "每日一试") {
                                fragment.cachitoDailyCommands.addAll(data.modeInfo.cachitoModes[0].commands)
                            }
                        }
                    }
                }

                // INVISIBLE rather than GONE keeps each button's space, so the row does not shift
                // when one of its lists is empty.
                fragment.binding.modeTs1.visibility =
                    if (fragment.exploreCommands.isEmpty()) View.INVISIBLE else View.VISIBLE
                fragment.binding.modeMr1.visibility =
                    if (fragment.dailyCommands.isEmpty()) View.INVISIBLE else View.VISIBLE
                fragment.binding.modeTs2.visibility =
                    if (fragment.cachitoExploreCommands.isEmpty()) View.INVISIBLE else View.VISIBLE
                fragment.binding.modeMr2.visibility =
                    if (fragment.cachitoDailyCommands.isEmpty()) View.INVISIBLE else View.VISIBLE
            }

            2 -> {
                val v = value as View
                val tsv = fragment.binding.modeTs1
                val mrv = fragment.binding.modeMr1
                val commands = fragment.exploreCommands
                // The thumb reset runs before the toggle and is skipped when parentConfigFragment
                // returns null.
                fragment.parentConfigFragment()?.resetThumb1()
                
                // Clearing the partner first makes the pair an exclusive choice: with modeMr1
                // selected, tapping modeTs1 deselects it, selects modeTs1 and loops
                // exploreCommands; a second tap deselects modeTs1 and calls startBroadcast with
                // broadcastPayload. If bleManager is null, the selection still flips but nothing
                // is sent.
                mrv.isSelected = false
                tsv.isSelected = !tsv.isSelected
                if (tsv.isSelected) fragment.bleManager?.startLoopBroadcast(commands, false)
                else fragment.bleManager?.startBroadcast(fragment.broadcastPayload, false)
            }

            3 -> {
                val v = value as View
                val mrv = fragment.binding.modeMr1
                val tsv = fragment.binding.modeTs1
                val commands = fragment.dailyCommands
                fragment.parentConfigFragment()?.resetThumb1()

                // Same toggle as mode 2 with the roles swapped, so a selected modeMr1 loops
                // dailyCommands.
                tsv.isSelected = false
                mrv.isSelected = !mrv.isSelected
                if (mrv.isSelected) fragment.bleManager?.startLoopBroadcast(commands, false)
                else fragment.bleManager?.startBroadcast(fragment.broadcastPayload, false)
            }

            4 -> {
                val v = value as View
                // Each command is copied with its first constructor argument replaced by
                // sk4PjCommandByProgress of its own progress, so the stored list keeps its entries
                // and only the copies go to startLoopBroadcast.
                val newList = fragment.cachitoExploreCommands.map { command ->
                    command.copy(sk4PjCommandByProgress(command.progress))
                }
                val tsv = fragment.binding.modeTs2
                val mrv = fragment.binding.modeMr2
                // For the second pair the deselect command is sk4PjCommandByProgress(0) instead of
                // broadcastPayload, and both calls in this branch pass true where the first pair
                // passes false.
                val cacheBroadcast = sk4PjCommandByProgress(0)
                // The second pair resets the parent's second thumb, not the first.
                fragment.parentConfigFragment()?.resetThumb2()

                mrv.isSelected = false
                tsv.isSelected = !tsv.isSelected
                if (tsv.isSelected) {
                    fragment.bleManager?.startLoopBroadcast(newList, true)
                } else {
                    fragment.bleManager?.startBroadcast(cacheBroadcast, true)
                }
            }

            else -> {
                // Any mode above 4 lands here, toggling modeMr2 to loop the converted
                // cachitoDailyCommands.
                val v = value as View
                val newList = fragment.cachitoDailyCommands.map { command ->
                    command.copy(sk4PjCommandByProgress(command.progress))
                }
                val mrv = fragment.binding.modeMr2
                val tsv = fragment.binding.modeTs2
                val cacheBroadcast = sk4PjCommandByProgress(0)
                fragment.parentConfigFragment()?.resetThumb2()

                tsv.isSelected = false
                mrv.isSelected = !mrv.isSelected
                if (mrv.isSelected) {
                    fragment.bleManager?.startLoopBroadcast(newList, true)
                } else {
                    fragment.bleManager?.startBroadcast(cacheBroadcast, true)
                }
            }
        }
        return Unit
    }
}
