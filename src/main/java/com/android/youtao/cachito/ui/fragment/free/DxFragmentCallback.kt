/*
 * Dispatches UI events for the Dx free-control screen by an integer type fixed at construction: 0
 * resizes the four seek bar rows, 1 stops all control for the device, 2 opens a motor selector
 * popup, and any other type handles the motor chosen there. The popup receives a new instance of
 * this class with type 3, so the user's choice comes back into the last branch as an Int. Every
 * branch works directly on the fragment's binding and managers.
 */
package com.android.youtao.cachito.ui.fragment.free

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.isDarkTheme
import com.android.youtao.cachito.ui.popup.MotorSelectorPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class DxFragmentCallback(private val fragment: FreeConfigDxFragment, private val type: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            // Control view width changed: resize all seek bar rows
            0 -> {
                // The value must be an Int width; anything else throws ClassCastException here.
                val width = value as Int
                fragment.binding.run {
                    layoutSeekbar1.layoutParams.width = width
                    // Assigning the params back to the view is what makes it lay out again with
                    // the new width; changing the field alone is not applied.
                    layoutSeekbar1.layoutParams = layoutSeekbar1.layoutParams
                    layoutSeekbar2.layoutParams.width = width
                    layoutSeekbar2.layoutParams = layoutSeekbar2.layoutParams
                    layoutSeekbar3.layoutParams.width = width
                    layoutSeekbar3.layoutParams = layoutSeekbar3.layoutParams
                    layoutSeekbar4.layoutParams.width = width
                    layoutSeekbar4.layoutParams = layoutSeekbar4.layoutParams
                }
            }

            // Device stopped: stop all control and reset the thumb texts
            1 -> {
                fragment.advertiserManager?.stopAllControl(fragment.deviceUuid)
                fragment.binding.sbStrength1.setThumbText(fragment.getString(R.string.control_pause_short))
                fragment.binding.sbStrength2.setThumbText(fragment.getString(R.string.control_pause_short))
            }

            // Title clicked: show the motor selector anchored at the title
            2 -> {
                val builder = XPopup.Builder(fragment.mContext)
                val sbTitle1 = fragment.binding.sbTitle1
                val popupInfo = builder.popupInfo
                popupInfo.d = sbTitle1
                popupInfo.l = true
                popupInfo.i = -fragment.binding.sbTitle1.height
                popupInfo.k = isDarkTheme(fragment.mContext)
                builder.d(!isDarkTheme(fragment.mContext))
                builder.c(!isDarkTheme(fragment.mContext))
                // Type 3 sends the popup's selection to the else branch below.
                val popupView: BasePopupView = MotorSelectorPopup(fragment.mContext, fragment.dxMode, DxFragmentCallback(fragment, 3))
                popupView.popupInfo = popupInfo
                popupView.r()
            }

            // Motor selected in the popup
            else -> {
                val selected = value as Int
                fragment.setDxMode(selected)
                // Only a strength above 2 is broadcast again with the new motor. With strength1 at
                // 5, the thumb shows "5" and a Command is built from dxRtdCommandByProgress(5)
                // with 1000 and 5. At 2 or below, nothing is sent and the thumb text is left as it
                // is.
                if (fragment.strength1 > 2) {
                    fragment.binding.sbStrength1.setThumbText(fragment.strength1.toString())
                    val data = dxRtdCommandByProgress(fragment.strength1)
                    val command: Command = Command(data, 1000, fragment.strength1)
                    fragment.advertiserManager?.startBroadcast(command, false, true)

                    // Deselects both mode buttons so no preset mode appears active while the
                    // manual strength is broadcast.
                    fragment.modeFragment?.binding?.run {
                        modeTs1.isSelected = false
                        modeMr1.isSelected = false
                    }
                }
            }
        }
    }

}
