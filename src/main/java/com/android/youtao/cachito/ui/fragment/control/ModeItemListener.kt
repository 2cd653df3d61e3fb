/*
 * Handles tap and long press on mode cards with one listener object. A tap resolves the item,
 * resets the fragment's other controls, and sends either a single command or the item's looping
 * commands. It then toggles the mode in the adapter and refills the header name, image and wave
 * bars from the item, and rebinds the play button to that item. A long press opens a rename dialog
 * whose OK button is handled by ModeRenameListener.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.InputDialog
import me.xfans.lib.voicewaveview.WaveMode

/** 基础控制模式卡片 item 事件监听器，合并 OnItemClickListener + OnItemLongClickListener */
class ModeItemListener(
    val fragment: ControlShikong35Fragment
) : BaseQuickAdapter.OnItemClickListener<CachitoMode>, BaseQuickAdapter.OnItemLongClickListener<CachitoMode> {
    override fun onClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int) {
        // A null item ends the tap with nothing reset or sent.
        val item = MultiTypeCallback.getCheckedItem(adapter, "adapter", view, "view", position) as CachitoMode? ?: return
        fragment.resetSxSeekBar()
        fragment.resetTab1State()
        fragment.clearDiySelection()
        fragment.resetSxSwitch()
        // item.click is read before toggleSxMode, so it reflects the state the card had before
        // this tap.
        if (item.click) {
            BLEConnect.getInstance().sendConnectCommand(fragment.sxCommandUuid, false)
        } else {
            BLEConnect.getInstance().sendConnectLooperCommand(item.commands, false)
        }
        fragment.modeAdapter.toggleSxMode(position)
        // getOrNull means an out-of-range position yields null, and showNewMode is then skipped.
        val newModeItem = fragment.modeAdapter.cachitoModes.getOrNull(position)
        fragment.binding.xfView.visibility = View.VISIBLE
        fragment.binding.ivPlayLeft.visibility = View.VISIBLE
        // showNewMode runs only on the first tap while waveActive is false; the flag is set even
        // when newModeItem is null.
        if (!fragment.waveActive) {
            newModeItem?.let { fragment.showNewMode(it) }
            fragment.waveActive = true
        }
        fragment.binding.modeNameTv1.text = item.name
        Glide.with(fragment).load(item.pic).into(fragment.binding.newModeIv1)
        // Old bars are cleared before the item's qds are added, so a null qds leaves the wave
        // empty.
        fragment.binding.voiceWaveView.bodyWaveList.clear()
        fragment.binding.voiceWaveView.setWaveMode(WaveMode.LEFT_RIGHT)
        fragment.binding.voiceWaveView.setLineSpace(3f.toFloat())
        fragment.binding.voiceWaveView.setDuration(200)
        fragment.binding.voiceWaveView.setLineWidth(8f.toFloat())
        item.qds?.forEach { qd -> fragment.binding.voiceWaveView.addBody(qd.toInt()) }
        // The play button's selection mirrors the item's pre-toggle click state, and the animation
        // is refreshed in both cases.
        if (item.click) {
            fragment.binding.ivPlayLeft.isSelected = true
            fragment.updateWaveAnimation()
        } else {
            fragment.binding.ivPlayLeft.isSelected = false
            fragment.updateWaveAnimation()
        }
        // Each tap replaces the play listener with one bound to the current item.
        fragment.binding.ivPlayLeft.setOnDebouncedClick { PlayToggleListener(fragment, item, 0)(it) }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int): Boolean {
        // True is returned even for a null item, so the long press is consumed either way.
        val cachitoMode = MultiTypeCallback.getCheckedItem(adapter, "adapter", view, "view", position) as CachitoMode? ?: return true
        InputDialog.show(
            fragment.getString(R.string.diy_input_mode_name),
            fragment.getString(R.string.diy_input_mode_name_rule),
            fragment.getString(R.string.common_confirm),
            fragment.getString(R.string.common_cancel),
            cachitoMode.name
        ).setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
            .setOkButton(ModeRenameListener(fragment, cachitoMode, position, 4))
        return true
    }

}
