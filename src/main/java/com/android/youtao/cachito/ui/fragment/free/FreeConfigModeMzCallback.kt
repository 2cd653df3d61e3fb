/*
 * Routes one untyped value to one of four actions on a FreeConfigModeMzFragment, chosen by the
 * mode fixed at construction. Mode 0 applies a width to both content views. Mode 1 fills the
 * fragment's explore and daily command lists and shows or hides their buttons. Later modes pass a
 * tap to updateModeSelection with the two buttons in opposite order, using whatever the latest
 * mode 1 call left in those lists.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.view.View
import com.android.youtao.cachito.data.RandomModeCustomMode
import com.android.youtao.cachito.data.RandomModeData
import com.android.youtao.cachito.net.MultiTypeCallback

class FreeConfigModeMzCallback(
    val fragment: FreeConfigModeMzFragment,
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

                // Only the entry whose device id matches the fragment's is used; if none matches,
                // the lists are not cleared and the visibility below reflects their earlier
                // contents.
                val data = mDataSet.find { it.deviceInfo.id == fragment.deviceId }

                if (data != null) {
                    fragment.exploreCommands.clear()
                    fragment.dailyCommands.clear()
                    val customModes = data.modeInfo.customModes
                    if (!customModes.isNullOrEmpty()) {
                        // With two or more modes, index 0 fills explore, index 1 fills daily and
                        // any others are ignored; with one mode its name decides, e.g. a lone mode
                        // with the second name leaves modeTs1 INVISIBLE and modeMr1 VISIBLE.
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
                }

                fragment.binding.modeTs1.visibility =
                    if (fragment.exploreCommands.isEmpty()) View.INVISIBLE else View.VISIBLE
                fragment.binding.modeMr1.visibility =
                    if (fragment.dailyCommands.isEmpty()) View.INVISIBLE else View.VISIBLE
            }

            2 -> {
                val v = value as View
                val tsv = fragment.binding.modeTs1
                val mrv = fragment.binding.modeMr1
                fragment.updateModeSelection(tsv, mrv, fragment.exploreCommands)
            }

            else -> {
                val v = value as View
                val tsv = fragment.binding.modeTs1
                val mrv = fragment.binding.modeMr1
                fragment.updateModeSelection(mrv, tsv, fragment.dailyCommands)
            }
        }
        return Unit
    }
}
