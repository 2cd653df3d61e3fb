/*
 * Handles taps and long presses on the control screen's mode list. A long press opens a rename
 * dialog prefilled with the mode's name and hands the confirmed text to ModeRenameListener. A tap
 * clears other selections and sends either the mode's commands or the fragment's mode code,
 * depending on its click flag. It then fills the header and wave, and wires the play button to
 * repeat that send and flip the flag.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.FragmentControlManbuBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.InputDialog
import me.xfans.lib.voicewaveview.WaveMode

class ModeItemClickListener(private val fragment: ControlManbuFragment) :
    BaseQuickAdapter.OnItemClickListener<CachitoMode>,
    BaseQuickAdapter.OnItemLongClickListener<CachitoMode> {
    /**
     * Returns true whether or not an item exists at position, so the long press is consumed even
     * when no dialog opens.
     */
    override fun onLongClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int): Boolean {
        val cachitoMode = adapter.getItem(position)
        if (cachitoMode != null) {
            InputDialog.show(
                fragment.getString(R.string.diy_input_mode_name),
                fragment.getString(R.string.diy_input_mode_name_rule),
                fragment.getString(R.string.common_confirm),
                fragment.getString(R.string.common_cancel),
                cachitoMode.name
            ).setInputHintText(fragment.getString(R.string.diy_input_mode_name_hint))
                .setOkButton { baseDialog, v, inputStr ->
                    cachitoMode.name = inputStr
                    // The name is written to the item before notifyItemChanged, so the redrawn row
                    // shows the new text. ModeRenameListener then gets the same input with case 2.
                    fragment.modeAdapter.notifyItemChanged(
                        position
                    )
                    ModeRenameListener(fragment, cachitoMode, position, 2).onClick(baseDialog, v, inputStr)
                    false
                }
        }
        return true
    }


    override fun onClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int) {
        val cachitoMode = adapter.getItem(position)
        if (cachitoMode != null) {
            with(fragment.binding as FragmentControlManbuBinding) {
                seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                fragment.resetHeaderSelection()
                fragment.resetDiySelection()
                fragment.uncheckHfSwitch()

                // When click is true, the tap sends modeCode with no command list. Otherwise the
                // mode's own commands go out, with the third argument true only when order_index
                // is 112.
                if (cachitoMode.click) {
                    fragment.sendCommand(fragment.modeCode, null, false)
                } else {
                    fragment.sendCommand("", cachitoMode.commands, cachitoMode.order_index == 112)
                }
                fragment.modeAdapter.sxPosition = position

                with(fragment.binding as FragmentControlManbuBinding) {
                    xfView.visibility = View.VISIBLE
                    ivPlayLeft.visibility = View.VISIBLE
                    modeNameTv1.text = cachitoMode.name
                    Glide.with(fragment).load(cachitoMode.pic)
                        .into(newModeIv1)
                    // Clearing first keeps bars from a previously tapped mode from piling up. Each
                    // qds entry then adds one bar via toInt(), and a null qds leaves the wave
                    // empty.
                    voiceWaveView.getBodyWaveList().clear()

                    voiceWaveView.waveMode = WaveMode.LEFT_RIGHT
                    voiceWaveView.lineSpace = 3f
                    voiceWaveView.duration = 200L
                    voiceWaveView.lineWidth = 8f

                    cachitoMode.qds?.let {
                        for (qd in it) {
                            voiceWaveView.addBody(qd.toInt())
                        }
                    }


                    // The play button mirrors the stored click flag; the row tap itself does not
                    // change cachitoMode.click.
                    if (cachitoMode.click) {
                        ivPlayLeft.isSelected = true
                        fragment.updateVoiceWave()
                    } else {
                        ivPlayLeft.isSelected = false
                        fragment.updateVoiceWave()
                    }

                    // This handler captures the tapped cachitoMode and position, and makes the
                    // same send choice as the row tap before flipping the button.
                    ivPlayLeft.setOnDebouncedClick {
                        if (cachitoMode.click) {
                            fragment.sendCommand(fragment.modeCode, null, false)
                        } else {
                            fragment.sendCommand(
                                "",
                                cachitoMode.commands,
                                cachitoMode.order_index == 112
                            )
                        }
                        ivPlayLeft.isSelected = !ivPlayLeft.isSelected
                        // Stored back into the mode, so the next row tap or play tap picks the
                        // other send. sxPosition follows, becoming -1 when the button turns off.
                        cachitoMode.click = ivPlayLeft.isSelected
                        if (ivPlayLeft.isSelected) {
                            fragment.updateVoiceWave()
                            fragment.modeAdapter.sxPosition = position
                        } else {
                            fragment.updateVoiceWave()
                            fragment.modeAdapter.sxPosition = -1
                        }
                    }
                }
            }

        }
    }
}
