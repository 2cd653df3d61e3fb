package com.android.youtao.cachito.ui.fragment.free

import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.RandomModeCustomMode
import com.android.youtao.cachito.data.RandomModeData
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

/**
 * Observers and card clicks of FreeConfigModeDxFragment: 0 takes the mode pane width, 1 the random
 * mode list, 2 and 3 are the first row (insertion part, Pj channel: custom modes), 4 and 5 the second
 * row (stretch part, Sx channel: cachito modes).
 */
class ModeDxCallback(private val fragment: FreeConfigModeDxFragment, private val type: Int) :
    (Any?) -> Unit, Observer<Any?> {

    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        val binding = fragment.binding
        when (type) {
            0 -> {
                val width = value as Int
                binding.content1.layoutParams.width = width
                binding.content1.layoutParams = binding.content1.layoutParams
                binding.content2.layoutParams.width = width
                binding.content2.layoutParams = binding.content2.layoutParams
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<RandomModeData>
                val modeData = list.firstOrNull { it.deviceInfo.id == fragment.deviceId }
                if (modeData != null) {
                    fragment.commandList1.clear()
                    fragment.commandList2.clear()
                    fragment.commandList3.clear()
                    fragment.commandList4.clear()
                    // Two or more modes: index 0 is explore, index 1 daily. One mode: its name decides.
                    val customModes = modeData.modeInfo.customModes
                    if (customModes.size >= 2) {
                        fragment.commandList1.addAll((MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).commands)
                        fragment.commandList2.addAll((MultiTypeCallback.getCustomModeAt(modeData, 1) as RandomModeCustomMode).commands)
                    } else if (customModes.size == 1) {
                        val mode = MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode
                        if (mode.name == "探索") fragment.commandList1.addAll(mode.commands)
                        else if (mode.name == "每日一试") fragment.commandList2.addAll(mode.commands)
                    }
                    val cachitoModes = modeData.modeInfo.cachitoModes
                    if (cachitoModes.size >= 2) {
                        fragment.commandList3.addAll(cachitoModes[0].commands)
                        fragment.commandList4.addAll(cachitoModes[1].commands)
                    } else if (cachitoModes.size == 1) {
                        if (cachitoModes[0].name == "探索") fragment.commandList3.addAll(cachitoModes[0].commands)
                        else if (cachitoModes[0].name == "每日一试") fragment.commandList4.addAll(cachitoModes[0].commands)
                    }
                }
                // INVISIBLE keeps the space, so the rows do not shift.
                binding.modeTs1.visibility = if (fragment.commandList1.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                binding.modeMr1.visibility = if (fragment.commandList2.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                binding.modeTs2.visibility = if (fragment.commandList3.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                binding.modeMr2.visibility = if (fragment.commandList4.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

            2 -> toggle(binding.modeTs1, binding.modeMr1, fragment.commandList1, true)
            3 -> toggle(binding.modeMr1, binding.modeTs1, fragment.commandList2, true)
            4 -> toggle(binding.modeTs2, binding.modeMr2, fragment.commandList3, false)
            else -> toggle(binding.modeMr2, binding.modeTs2, fragment.commandList4, false)
        }
    }

    /**
     * Keeps the two cards of a row exclusive. Selecting plays the mode (a single command once,
     * several in a loop, DaXiu "82" frames rebuilt for the current motor type); deselecting sends
     * the stop command of that part.
     */
    private fun toggle(selected: CardView, other: CardView, commands: List<Command>, isPj: Boolean) {
        if (isPj) fragment.freeConfigFragment?.resetStrength1Thumb() else fragment.freeConfigFragment?.resetStrength2Thumb()
        other.isSelected = false
        selected.isSelected = !selected.isSelected
        if (selected.isSelected) {
            FreeConfigControlViewModel.broadcastCommands(fragment.deviceId, commands, isPj)
        } else {
            val stop = if (isPj) getPjStopCommand(fragment.deviceId) else getSxStopCommand(fragment.deviceId)
            fragment.bleAdvertiserManager?.startBroadcast(stop, isPj)
        }
    }
}
