/*
 * Handles taps and long presses on the mode list of ControlCommonFragment. A tap clears the
 * fragment's seek bars, tab and DIY selections, then starts a broadcast chosen by mode.click and
 * marks the item in the adapter. It then fills the bottom panel with the mode's name, its picture
 * and a waveform built from its qds values. A long press opens an input dialog prefilled with the
 * mode name, and ModeRenameListener handles its OK button.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.InputDialog
import me.xfans.lib.voicewaveview.WaveMode

/**
 * [ControlCommonFragment] 模式列表的点击 / 长按 Listener
 *
 *  - 单击：切换广播，并在底部展示所选模式及其波形
 *  - 长按：弹出输入框修改模式名称
 */
class ModeItemListener2(
    private val fragment: ControlCommonFragment
) : BaseQuickAdapter.OnItemClickListener<CachitoMode>, BaseQuickAdapter.OnItemLongClickListener<CachitoMode> {

    override fun onClick(
        adapter: BaseQuickAdapter<CachitoMode, *>,
        view: View,
        position: Int
    ) {
        // A position with no item ends the tap before any state changes.
        val mode = adapter.getItem(position) ?: return
        fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
        fragment.resetSeekBars()
        fragment.resetTabSelection()
        fragment.resetDiySelection()
        // When click is true, the fragment's baseModeCode goes through startBroadcast; when false,
        // the mode's own commands loop.
        if (mode.click) {
            BleAdvertiserHelper.startBroadcast(fragment.baseModeCode)
        } else {
            BleAdvertiserHelper.startLoopBroadcast(mode.commands)
        }
        fragment.adapter.toggleSxMode(position)

        // 底部展示所选模式
        fragment.binding.xfView.visibility = View.VISIBLE
        fragment.binding.ivPlayLeft.visibility = View.VISIBLE
        fragment.binding.modeNameTv1.text = mode.name
        Glide.with(fragment).load(mode.pic).into(fragment.binding.newModeIv1)
        // Old bars are cleared before the new ones are added, so the waveform shows only this
        // mode. A null qds leaves it empty.
        fragment.binding.voiceWaveView.bodyWaveList.clear()
        fragment.binding.voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
        fragment.binding.voiceWaveView.lineSpace = 3.0f
        fragment.binding.voiceWaveView.duration = 200L
        fragment.binding.voiceWaveView.lineWidth = 8.0f
        mode.qds?.forEach { value ->
            fragment.binding.voiceWaveView.addBody(value.toInt())
        }
        // Both branches call updateVoiceWave; only the play button's selected state differs.
        if (mode.click) {
            fragment.binding.ivPlayLeft.isSelected = true
            fragment.updateVoiceWave()
        } else {
            fragment.binding.ivPlayLeft.isSelected = false
            fragment.updateVoiceWave()
        }
        // The play button is rebound on every tap, so it always toggles the most recently tapped
        // mode.
        fragment.binding.ivPlayLeft.setOnDebouncedClick(ControlCommonModeToggle(mode, fragment))
    }

    override fun onLongClick(
        adapter: BaseQuickAdapter<CachitoMode, *>,
        view: View,
        position: Int
    ): Boolean {
        // Returning true even when no item exists still marks the long press as consumed.
        val mode = adapter.getItem(position) ?: return true
        InputDialog.show(
            fragment.getString(R.string.diy_input_mode_name),
            fragment.getString(R.string.diy_input_mode_name_rule),
            fragment.getString(R.string.common_confirm),
            fragment.getString(R.string.common_cancel),
            mode.name
        )
            .setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
            .setOkButton(ModeRenameListener(fragment, mode, position, 0))

        return true
    }
}
