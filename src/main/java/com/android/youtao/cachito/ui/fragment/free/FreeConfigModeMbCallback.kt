package com.android.youtao.cachito.ui.fragment.free

import android.view.View
import androidx.lifecycle.Observer
import com.android.youtao.cachito.data.RandomModeCustomMode
import com.android.youtao.cachito.data.RandomModeData
import com.android.youtao.cachito.net.MultiTypeCallback

/**
 * Observers and card clicks of FreeConfigModeMbFragment: 0 takes the mode
 * pane width, 1 the random mode list, 2 is a tap on modeTs1 (explore, commandList1) and any other
 * type a tap on modeMr1 (daily, commandList2). Manbu modes go over BLEConnect (toggleMode).
 */
class FreeConfigModeMbCallback(private val fragment: FreeConfigModeMbFragment, private val type: Int) :
    (Any?) -> Unit, Observer<Any?> {

    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        val binding = fragment.binding
        when (type) {
            0 -> {
                val width = value as Int
                binding.content1.layoutParams.width = width
                binding.content1.layoutParams = binding.content1.layoutParams
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<RandomModeData>
                val modeData = list.firstOrNull { it.deviceInfo.id == fragment.deviceId }
                if (modeData != null && modeData.modeInfo.customModes.isNotEmpty()) {
                    fragment.commandList1.clear()
                    fragment.commandList2.clear()
                    // Two or more modes: index 0 is explore, index 1 daily. One mode: its name decides.
                    if (modeData.modeInfo.customModes.size >= 2) {
                        fragment.commandList1.addAll((MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode).commands)
                        fragment.commandList2.addAll((MultiTypeCallback.getCustomModeAt(modeData, 1) as RandomModeCustomMode).commands)
                    } else {
                        val mode = MultiTypeCallback.getCustomModeAt(modeData, 0) as RandomModeCustomMode
                        if (mode.name == "探索") {
                            fragment.commandList1.addAll(mode.commands)
                        } else if (mode.name == "每日一试") {
                            fragment.commandList2.addAll(mode.commands)
                        }
                    }
                }
                // INVISIBLE keeps the space, so the row does not shift.
                binding.modeTs1.visibility = if (fragment.commandList1.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                binding.modeMr1.visibility = if (fragment.commandList2.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

            2 -> fragment.toggleMode(binding.modeTs1, binding.modeMr1, fragment.commandList1)

            else -> fragment.toggleMode(binding.modeMr1, binding.modeTs1, fragment.commandList2)
        }
    }
}
