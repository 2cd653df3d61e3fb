/*
 * Shows one row of two mode cards for a single device and plays the chosen card's commands over
 * that device's advertiser. Width, random mode data and the two card taps all reach
 * FreeConfigModeMzCallback, each with its own number, and the tap path ends in
 * updateModeSelection. deviceId is read in onCreate, before initView and before any lazy value
 * below is first used.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.ext.getDeviceNameById
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

/**
 * Mode pane of the Mz device (id 13), also the mode pane of devices without their own. One row:
 * explore (modeTs1) and daily (modeMr1) random heart modes, handled by FreeConfigModeMzCallback.
 */
class FreeConfigModeMzFragment : BaseViewBindingFragment<FragmentFreeConfigModesBinding>() {

    /**
     * Activity scoped, so this pane observes the same LiveData instances as the control pane next
     * to it.
     */
    val viewModel: FreeConfigControlViewModel by activityViewModels()

    /**
     * Set from the "device_id" argument in onCreate, and 0 when that argument is missing.
     */
    @JvmField
    var deviceId: Int = 0

    /**
     * Passed by reference to updateModeSelection, so the loop gets whatever the list holds at tap
     * time.
     */
    val exploreCommands = arrayListOf<Command>()
    val dailyCommands = arrayListOf<Command>()

    /**
     * Cast to a nullable type, so a null result is kept and every call below is skipped through
     * ?..
     */
    private val bleManager by lazy { FreeConfigModeMzProvider(this, 1).invoke() as BleAdvertiserManager? }

    private val mzFragment by lazy { FreeConfigModeMzProvider(this, 2).invoke() as FreeConfigMzFragment? }

    /**
     * Keeps the two cards exclusive. Selecting a card loops its commands; deselecting it sends the
     * device's Sx stop command.
     */
    fun updateModeSelection(selected: CardView, other: CardView, commands: ArrayList<Command>) {
        // The slider label goes back to pause, because a mode now drives the device or it has just
        // been stopped.
        mzFragment?.resetThumb()
        other.isSelected = false
        // Tapping the card that is already selected deselects it, and the else branch then stops
        // the device.
        selected.isSelected = !selected.isSelected
        if (selected.isSelected) {
            bleManager?.startLoopBroadcast(commands)
        } else {
            bleManager?.startBroadcast(getSxStopCommand(deviceId))
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFreeConfigModesBinding {
        return FragmentFreeConfigModesBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        // A new callback is built for each event: 0 width, 1 mode data, 2 explore tap, 3 daily
        // tap.
        viewModel.modeViewWidth.observe(this) { FreeConfigModeMzCallback(this, 0)(it) }
        viewModel.randomModeData.observe(this) { FreeConfigModeMzCallback(this, 1)(it) }
        binding.modeTs1.setOnDebouncedClick { FreeConfigModeMzCallback(this, 2)(it) }
        binding.modeMr1.setOnDebouncedClick { FreeConfigModeMzCallback(this, 3)(it) }
    }

    override fun initView() {
        // One row only.
        binding.content2.gone()
        // Needs deviceId, which onCreate has already set from the arguments.
        binding.tvName1.text = getDeviceNameById(deviceId)
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceId = it.getInt("device_id", 0)
        }
    }
}
