/*
 * Handles the device-type picker and taps and long presses on the mode list for
 * ControlShiKongFragment, working directly on that fragment's bindings, adapter and flags. A
 * picker choice finishes the current screen and reopens DeviceControlActivity for the other device
 * id. A tap clears left-side state, starts a broadcast and rebuilds the preview card and wave
 * bars. A long press opens a rename dialog.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Context
import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.utils.MMKVUtil
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.InputDialog
import com.lxj.xpopup.interfaces.OnSelectListener
import me.xfans.lib.voicewaveview.WaveMode

internal class ControlModeListener(
    private val fragment: ControlShiKongFragment,
) : OnSelectListener, BaseQuickAdapter.OnItemClickListener<CachitoMode>,
    BaseQuickAdapter.OnItemLongClickListener<CachitoMode> {
    /**
     * Position 0 stores isShiKong3 as false and relaunches with device id 22. Any other position
     * stores true and uses id 34. The flag is written before the new activity is started.
     */
    override fun onSelect(position: Int, text: String) {
        if (position == 0) {
            MMKVUtil.isShiKong3 = false
            fragment.activity?.finish()
            val context: Context = fragment.mContext
            val intent = Intent(context, DeviceControlActivity::class.java)
            intent.putExtra("deviceId", 22)
            intent.putExtra("name", fragment.getString(R.string.device_name_shikong2))
            context.startActivity(intent)
        } else {
            MMKVUtil.isShiKong3 = true
            fragment.activity?.finish()
            val context: Context = fragment.mContext
            val intent = Intent(context, DeviceControlActivity::class.java)
            intent.putExtra("deviceId", 34)
            intent.putExtra("name", fragment.getString(R.string.device_name_shikong25))
            context.startActivity(intent)
        }
    }

    override fun onClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int) {
        val item: CachitoMode? = adapter.getItem(position)
        if (item == null) {
            return
        }

        // The left-side seek bar, explore tab, selected mode and switch are reset before the new
        // broadcast starts.
        fragment.resetSxSeekBar()
        fragment.resetExploreTabState()
        fragment.clearSelectModeState()
        fragment.uncheckSxSwitch()

        // This check reads item.click before toggleSxMode runs. True sends the fixed
        // sxBroadcastCode, and false loops item.commands.
        if (item.click) {
            BleAdvertiserHelper.startBroadcast(
                fragment.sxBroadcastCode,
                false,
            )
        } else {
            BleAdvertiserHelper.startLoopBroadcast(item.commands, false)
        }

        fragment.modeAdapter.toggleSxMode(position)
        val currentMode = fragment.modeAdapter.cachitoModes.getOrNull(position)

        fragment.binding.apply {
            xfView.visibility = View.VISIBLE
            ivPlayLeft.visibility = View.VISIBLE

            // The new-mode card is shown only while waveStarted is false. The flag is set even
            // when getOrNull finds no mode at this position, so later taps skip the card as well.
            if (!fragment.waveStarted) {
                currentMode?.let { fragment.showNewModeCard(it) }
                fragment.waveStarted = true
            }

            modeNameTv1.text = item.name
            Glide.with(fragment)
                .load(item.pic)
                .into(newModeIv1)

            // Old bars are cleared and the wave style is set before new bars are added. Each qds
            // entry becomes one bar through toInt, and a null qds leaves the wave empty.
            voiceWaveView.bodyWaveList.clear()
            voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
            voiceWaveView.lineSpace = 3f
            voiceWaveView.duration = 200L
            voiceWaveView.lineWidth = 8f
            item.qds?.forEach { voiceWaveView.addBody(it.toInt()) }

            // This check runs after toggleSxMode, so it reads whatever click state that call left.
            if (item.click) {
                ivPlayLeft.isSelected = true
                fragment.updateWaveVisibility()
            } else {
                ivPlayLeft.isSelected = false
                fragment.updateWaveVisibility()
            }

            // The listener is replaced on every tap, and kind 1 sends later taps on the left play
            // button to the left-side branch of ModeToggleClickListener.
            ivPlayLeft.setOnDebouncedClick(
                action = ModeToggleClickListener(fragment, item, kind = 1),
            )
        }
    }

    /**
     * Returns true even for a missing item, so every long press is consumed. The dialog is
     * prefilled with the current name, and confirmation goes to ModeRenameListener with
     * callbackType 3.
     */
    override fun onLongClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int): Boolean {
        val item: CachitoMode? = adapter.getItem(position)
        if (item == null) {
            return true
        }
        InputDialog.show(
            fragment.getString(R.string.diy_input_mode_name),
            fragment.getString(R.string.diy_input_mode_name_rule),
            fragment.getString(R.string.common_confirm),
            fragment.getString(R.string.common_cancel),
        )
            .setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
            .setInputText(item.name)
            .setOkButton(ModeRenameListener(fragment, item, position, callbackType = 3))
        return true
    }

}
