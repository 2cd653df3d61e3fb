/*
 * Reacts to the two switches on ControlManbuFragment, with action 0 handling the sx switch and any
 * other action value handling the stop switch. Each branch reads and writes the fragment's public
 * state (gearManager, binding, pendingValue, stopOnStop, modeCode) and sends commands through the
 * shared BLEConnect instance.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import android.widget.CompoundButton
import com.android.youtao.cachito.R
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.hjq.toast.Toaster

class ControlManbuCheckedChangeListener(
    val action: Int,
    val fragment: ControlManbuFragment,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (action) {
            ACTION_SX -> {
                // Switching on starts the gear manager and resets the fragment's seek bar, header,
                // mode list, play views and DIY selection.
                if (isChecked){
                    fragment.gearManager.value.start()
                    fragment.resetSxSeekBar()
                    fragment.resetHeaderSelection()
                    fragment.resetModeAdapter()
                    fragment.resetPlayViews()
                    fragment.resetDiySelection()
                }else{
                    fragment.gearManager.value.stop()
                    fragment.binding.tvHfSxValue.text = "0%"
                    // While the fragment has ignoreSwitchEvent set, switching off only updates the
                    // UI and the gear manager and sends nothing.
                    if (!fragment.ignoreSwitchEvent)fragment.sendCommand(fragment.modeCode,null,false)
                }
            }
            else -> {
                // stopOnStop mirrors the checked state in both directions before the branch runs.
                fragment.stopOnStop = isChecked
                if (isChecked){
                    fragment.binding.rvCxRun.visibility = View.GONE
                    Toaster.show(fragment.getString(R.string.control_emergency_brake_notice))
                    // pendingValue is zeroed before being passed on, so setContinueGotime receives
                    // 0 and the label shows 0 seconds before currentCommand is resent.
                    fragment.pendingValue = 0
                    fragment.binding.txCxrunTime.text = fragment.getString(R.string.fmt_seconds,0)
                    BLEConnect.getInstance().setContinueGotime(fragment.pendingValue)
                    BLEConnect.getInstance().sendConnectCommand(fragment.currentCommand)
                }else{
                    fragment.binding.rvCxRun.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        private const val ACTION_SX = 0
    }
}
