/*
 * Handles taps and long presses on the mode list of ControlShikong4Fragment. A tap resets the
 * fragment's seek bar, play, GarviVio and switch state, then starts a BLE broadcast for the tapped
 * item. It then toggles the adapter's selection and refreshes the header: name, picture, wave bars
 * and play button. A long press opens a rename dialog prefilled with the item's name and hands the
 * result to ModeRenameListener.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.FragmentControlShikong4Binding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.InputDialog
import me.xfans.lib.voicewaveview.WaveMode

internal class ModeAdapterListener(
    private val fragment: ControlShikong4Fragment,
) : BaseQuickAdapter.OnItemClickListener<CachitoMode>, BaseQuickAdapter.OnItemLongClickListener<CachitoMode> {
    override fun onClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int) {
        // A position with no item is ignored, so nothing is reset or broadcast.
        val item = adapter.getItem(position) ?: return
        fragment.resetSxSeekBar()
        fragment.resetSuctionPlayState()
        fragment.resetGarviVioSelection()
        fragment.resetSxSwitch()
        // When click is already true the stop command is broadcast once; otherwise the item's
        // command list is broadcast in a loop.
        if (item.click) {
            BleAdvertiserHelper.startBroadcast(fragment.stopShortCommand, false)
        } else {
            BleAdvertiserHelper.startLoopBroadcast(item.commands, false)
        }
        fragment.modeListAdapter.toggleSxMode(position)
        // This reads the list after toggleSxMode has run, so the mode passed to showNewMode
        // reflects the toggled state.
        val nextMode = fragment.modeListAdapter.cachitoModes.getOrNull(position)

        val binding = fragment.binding as FragmentControlShikong4Binding
        binding.xfView.visibility = View.VISIBLE
        binding.ivPlayLeft.visibility = View.VISIBLE
        // showNewMode runs only the first time a mode is tapped, because voicePlaying is set to
        // true here and nothing in this class clears it.
        if (!fragment.voicePlaying) {
            if (nextMode != null) fragment.showNewMode(nextMode)
            fragment.voicePlaying = true
        }
        binding.modeNameTv1.text = item.name
        Glide.with(fragment).load(item.pic).into(binding.newModeIv1)

        // The old bars are cleared before the item's qds values are added as whole numbers, so the
        // wave shows only the current mode. A null qds leaves the wave empty.
        binding.voiceWaveView.bodyWaveList.clear()
        binding.voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
        binding.voiceWaveView.setLineSpace(3f)
        binding.voiceWaveView.duration = 200L
        binding.voiceWaveView.setLineWidth(8f)
        item.qds?.forEach { binding.voiceWaveView.addBody(it.toInt()) }

        // The two branches differ only in the play button's selected state, which updateVoiceWave
        // then reflects.
        if (item.click) {
            binding.ivPlayLeft.isSelected = true
            fragment.updateVoiceWave()
        } else {
            binding.ivPlayLeft.isSelected = false
            fragment.updateVoiceWave()
        }

        // The left play button is rebound on every tap, so it always acts on the most recently
        // tapped item.
        binding.ivPlayLeft.setOnDebouncedClick {
            PlayToggleAction(fragment, item, 1).invoke(it)
        }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int): Boolean {
        // Returning false for a missing item leaves the long press unconsumed.
        val item = adapter.getItem(position) ?: return false
        InputDialog.show(
            fragment.getString(R.string.diy_input_mode_name),
            fragment.getString(R.string.diy_input_mode_name_rule),
            fragment.getString(R.string.common_confirm),
            fragment.getString(R.string.common_cancel)
        )
            .setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
            .setInputText(item.name)
            .setOkButton(ModeRenameListener(fragment, item, position, 5))
        return true
    }
}
