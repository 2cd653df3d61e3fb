/*
 * Handles taps and long presses on mode items in the ControlDaXiuFragment list. A tap clears the
 * fragment's other selections and starts a Bluetooth LE broadcast for the mode. It then toggles
 * the mode in modeAdapter and fills the header area (name, picture, wave bars, play button) from
 * the tapped mode. Finally it rebinds the play button to a ModeToggleHandler for that mode. A long
 * press opens an input dialog prefilled with the mode name, with a ModeRenameListener on its
 * confirm button.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.InputDialog
import me.xfans.lib.voicewaveview.WaveMode

class ControlDaXiuItemListener(private val fragment: ControlDaXiuFragment) :
    BaseQuickAdapter.OnItemClickListener<CachitoMode>,
    BaseQuickAdapter.OnItemLongClickListener<CachitoMode> {
    override fun onClick(
        adapter: BaseQuickAdapter<CachitoMode, *>,
        view: View,
        position: Int
    ) {
        (MultiTypeCallback.getAdapterItem(adapter, "adapter", view, "view", position) as CachitoMode?)?.let { mode ->
            fragment.resetDiySelection()
            // The resets above run before the new broadcast starts, so the fragment's DIY,
            // distance-speed and tab 1 play states are cleared first.
            fragment.resetDistanceSpeed()
            fragment.resetTab1Play()
            // mode.click picks the broadcast: true sends one stop command for fragment.deviceId,
            // false loops mode.commands.
            if (mode.click) {
                BleAdvertiserHelper.startBroadcast(
                    getSxStopCommand(fragment.deviceId)
                )
            } else {
                BleAdvertiserHelper.startLoopBroadcast(mode.commands)
            }
            fragment.modeAdapter.toggleSxMode(position)
            // 更新新模式显示
            val selectedMode = fragment.modeAdapter.cachitoModes.getOrNull(position)
            fragment.binding.xfView.visibility = View.VISIBLE
            fragment.binding.ivPlayLeft.visibility = View.VISIBLE
            // selectedMode is read back from the adapter list after toggleSxMode, and getOrNull
            // yields null for a position outside the list, which skips showNewMode. showNewMode
            // runs only on the first tap while xfVisible is false; later taps only update the
            // name, picture and wave below.
            if (!fragment.xfVisible) {
                selectedMode?.let { fragment.showNewMode(it) }
                fragment.xfVisible = true
            }
            // 使用 ViewBinding 访问视图
            fragment.binding.modeNameTv1.text = mode.name
            Glide.with(fragment)
                .load(mode.pic)
                .into(fragment.binding.newModeIv1)
            // Bars from the previous mode are cleared before mode.qds is added, so the wave holds
            // only the tapped mode's values; a null qds leaves it empty.
            fragment.binding.voiceWaveView.bodyWaveList.clear()
            fragment.binding.voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
            fragment.binding.voiceWaveView.lineSpace = 3f
            fragment.binding.voiceWaveView.duration = 200
            fragment.binding.voiceWaveView.lineWidth = 8f
            mode.qds?.forEach {
                fragment.binding.voiceWaveView.addBody(it)
            }

            // 使用 ViewBinding 访问视图并设置选中状态
            if (mode.click) {
                // The play button's selected state follows mode.click and is set before
                // updateVoiceWave in both branches.
                fragment.binding.ivPlayLeft.isSelected = true
                fragment.updateVoiceWave()
            } else {
                fragment.binding.ivPlayLeft.isSelected = false
                fragment.updateVoiceWave()
            }
            // 使用 ViewBinding 设置点击监听器
            fragment.binding.ivPlayLeft.setOnDebouncedClick(
                ModeToggleHandler(
                    fragment,
                    mode,
                    0
                )
            )
        }
    }

    override fun onLongClick(
        adapter: BaseQuickAdapter<CachitoMode, *>,
        view: View,
        position: Int
    ): Boolean {
        (MultiTypeCallback.getAdapterItem(adapter, "adapter", view, "view", position) as CachitoMode?)?.let { mode ->
            InputDialog.show(
                fragment.getString(R.string.diy_input_mode_name),
                fragment.getString(R.string.diy_input_mode_name_rule),
                fragment.getString(R.string.common_confirm),
                fragment.getString(R.string.common_cancel)
            ).setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
                .setInputText(mode.name)
                .setOkButton(ModeRenameListener(fragment, mode, position, 1))
        }
        // Returning true marks the long press as consumed, even when no item was found at
        // position.
        return true
    }

}
