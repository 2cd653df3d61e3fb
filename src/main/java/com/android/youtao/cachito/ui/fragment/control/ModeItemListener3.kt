/*
 * Handles taps and long presses on ControlTouHuanFragment's mode list. A tap clears the fragment's
 * other selections and starts or stops broadcasting for the tapped mode. It then marks the mode
 * selected in the adapter and fills the header with its name, picture and waveform. It also
 * registers the left play button so that later presses toggle that same mode. A long press opens a
 * rename dialog that shows the mode's name and passes confirmation to ModeRenameListener.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.InputDialog
import me.xfans.lib.voicewaveview.WaveMode

/**
 * 模式列表 Item 点击与长按监听
 */
class ModeItemListener3(
    val fragment: ControlTouHuanFragment
) : BaseQuickAdapter.OnItemClickListener<CachitoMode>, BaseQuickAdapter.OnItemLongClickListener<CachitoMode> {

    override fun onClick(
        adapter: BaseQuickAdapter<CachitoMode, *>,
        view: View,
        position: Int,
    ) {
        // The cast keeps the result nullable, and a null item makes the tap do nothing.
        val mode = adapter.getItem(position) as CachitoMode?
        mode?.let { selectedMode ->
            fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
            // These three resets run before the new broadcast starts, so the fragment's other
            // controls are cleared first.
            fragment.resetDiyModes()
            fragment.resetHfSxSwitch()
            fragment.resetHeaderTabs()
            // The mode's click flag is read here but not changed. A mode already marked clicked
            // gets the Sx stop command, and any other mode has its commands looped.
            if (selectedMode.click) {
                BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
            } else {
                BleAdvertiserHelper.startLoopBroadcast(selectedMode.commands)
            }
            // 更新选中状态
            fragment.modeAdapter.toggleSxMode(position)
            fragment.binding.xfView.visibility = View.VISIBLE
            fragment.binding.ivPlayLeft.visibility = View.VISIBLE
            fragment.binding.modeNameTv1.text = selectedMode.name
            Glide.with(fragment)
                .load(selectedMode.pic)
                .into(fragment.binding.newModeIv1)
            // 初始化波形视图
            fragment.binding.voiceWaveView.bodyWaveList.clear()
            // 配置波形视图的模式与样式
            fragment.binding.voiceWaveView.setWaveMode(WaveMode.LEFT_RIGHT)
            fragment.binding.voiceWaveView.setLineSpace(3f)
            fragment.binding.voiceWaveView.setDuration(200L)
            fragment.binding.voiceWaveView.setLineWidth(8f)
            // 加载波形数据
            selectedMode.qds?.forEach { 
                fragment.binding.voiceWaveView.addBody(it.toInt())
            }
            // 根据模式的播放状态更新左侧播放按钮
            if (selectedMode.click) {
                fragment.binding.ivPlayLeft.isSelected = true
                fragment.updateVoiceWave()
            } else {
                fragment.binding.ivPlayLeft.isSelected = false
                fragment.updateVoiceWave()
            }
            // A new listener is registered on every tap, and it captures this selectedMode.
            fragment.binding.ivPlayLeft.setOnDebouncedClick {
                // Each press flips click and keeps isSelected equal to it. For example, click
                // false and unselected becomes click true, with looped commands and the button
                // selected.
                if (!fragment.binding.ivPlayLeft.isSelected) {
                    //开始播放
                    selectedMode.click = !selectedMode.click
                    BleAdvertiserHelper.startLoopBroadcast(selectedMode.commands)
                    fragment.binding.ivPlayLeft.isSelected = selectedMode.click
                } else {
                    //停止播放
                    selectedMode.click = !selectedMode.click
                    BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
                    fragment.binding.ivPlayLeft.isSelected = selectedMode.click
                }
            }
        }
    }

    // 长按弹出模式名称输入框
    override fun onLongClick(
        adapter: BaseQuickAdapter<CachitoMode, *>,
        view: View,
        position: Int
    ): Boolean {
        val mode = adapter.getItem(position) as CachitoMode?
        mode?.let {
            InputDialog.show(
                fragment.getString(R.string.diy_input_mode_name),
                fragment.getString(R.string.diy_input_mode_name_rule),
                fragment.getString(R.string.common_confirm),
                fragment.getString(R.string.common_cancel)
            ).setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
                .setInputText(it.name)
                .setOkButton(ModeRenameListener(fragment, it, position, 7))
        }
        // Returning true marks the long press as consumed.
        return true
    }

}
