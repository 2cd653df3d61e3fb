/*
 * Handles taps and long presses on mode items in the ControlTanchunFragment list. A tap sets the
 * seek bar thumb label and clears the DIY, switch and header play states. It then starts a
 * Bluetooth LE broadcast for the mode, toggles it in modeAdapter and fills the header (name,
 * picture, wave bars, play button) from it. The play button is rebound to a debounced handler that
 * repeats the resets and the broadcast for the same captured mode. A long press opens an input
 * dialog that is given the mode name as its last argument, with a ModeRenameListener on the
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

class ControlTanchunItemListener(private val fragment: ControlTanchunFragment) :
    BaseQuickAdapter.OnItemClickListener<CachitoMode>,
    BaseQuickAdapter.OnItemLongClickListener<CachitoMode> {

    override fun onClick(
        adapter: BaseQuickAdapter<CachitoMode, *>,
        view: View,
        position: Int
    ) {
        (MultiTypeCallback.getAdapterItem(adapter, "adapter", view, "view", position) as CachitoMode?)?.let { mode ->
            val binding = fragment.binding

            // 使用 ViewBinding 设置 SeekBar 文本
            binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
            // The other selections on the fragment are cleared before the new broadcast starts.
            fragment.resetGarviVioSelection()
            fragment.clearSwitchChecked()
            fragment.resetHeaderPlayState()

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
            // 使用 ViewBinding 设置可见性
            binding.xfView.visibility = View.VISIBLE
            binding.ivPlayLeft.visibility = View.VISIBLE
            // 使用 ViewBinding 访问视图
            binding.modeNameTv1.text = mode.name
            Glide.with(fragment)
                .load(mode.pic)
                .into(binding.newModeIv1)
            // Old bars are cleared before mode.qds is added, so only this mode's values are drawn;
            // a null qds leaves the wave empty.
            binding.voiceWaveView.bodyWaveList.clear()
            binding.voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
            binding.voiceWaveView.lineSpace = 3f
            binding.voiceWaveView.duration = 200
            binding.voiceWaveView.lineWidth = 8f
            mode.qds?.forEach {
                binding.voiceWaveView.addBody(it)
            }

            // 使用 ViewBinding 访问视图并设置选中状态
            if (mode.click) {
                // The selected state mirrors mode.click and is set before updateVoiceWave runs in
                // both branches.
                binding.ivPlayLeft.isSelected = true
                fragment.updateVoiceWave()
            } else {
                binding.ivPlayLeft.isSelected = false
                fragment.updateVoiceWave()
            }

            // 使用 ViewBinding 设置点击监听器
            binding.ivPlayLeft.setOnDebouncedClick {
                // The handler captures mode and binding from this tap, so each press of the play
                // button resets the same controls and resends this mode's broadcast.
                fragment.resetGarviVioSelection()
                fragment.clearSwitchChecked()
                fragment.resetHeaderPlayState()

                // 使用命令的 click 字段判断是否是单次命令
                if (mode.click) {
                    // 单次命令
                    BleAdvertiserHelper.startBroadcast(
                        getSxStopCommand(fragment.deviceId)
                    )
                } else {
                    // 循环命令，持续发送
                    BleAdvertiserHelper.startLoopBroadcast(mode.commands)
                }

                // The button's current selected state is left as it is, and updateVoiceWave runs
                // afterwards in either case.
                val selected = binding.ivPlayLeft.isSelected
                if (selected) {
                    // 使用 ViewBinding 设置选中状态
                    binding.ivPlayLeft.isSelected = true
                    fragment.updateVoiceWave()
                } else {
                    // 使用 ViewBinding 设置选中状态
                    binding.ivPlayLeft.isSelected = false
                    fragment.updateVoiceWave()
                }
            }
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
                fragment.getString(R.string.common_cancel),
                mode.name
            ).setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
                .setOkButton(ModeRenameListener(fragment, mode, position, 6))
        }
        // Returning true marks the long press as consumed, even when no item was found at
        // position.
        return true
    }

}
