package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

/**
 * Mode pane of the Sk4 device (id 38). The first row holds the two custom (random heart) modes of
 * the suction part, the second row the two cachito modes of the insertion part; the taps are
 * handled by FreeConfigModeSk4Callback.
 */
class FreeConfigModeSk4Fragment : BaseViewBindingFragment<FragmentFreeConfigModesBinding>() {

    val viewModel: FreeConfigControlViewModel by activityViewModels()

    @JvmField
    var deviceId: Int = 0

    val exploreCommands = arrayListOf<Command>()
    val dailyCommands = arrayListOf<Command>()
    val cachitoExploreCommands = arrayListOf<Command>()
    val cachitoDailyCommands = arrayListOf<Command>()

    val bleManager by lazy { FreeConfigModeSk4Provider(this, 1).invoke() as BleAdvertiserManager? }

    // Sent on the suction channel when a first-row mode is switched off.
    val broadcastPayload by lazy { getSxStopCommand(deviceId) }

    // The content2 row is hidden when a DaXiu (14) shares the screen.
    private val content2Hidden by lazy { FreeConfigModeSk4Provider(this, 0).invoke() as Boolean }

    private val configFragment by lazy { FreeConfigModeSk4Provider(this, 2).invoke() as FreeConfigSk4Fragment? }

    /** The control pane of this device, or null. */
    fun parentConfigFragment(): FreeConfigSk4Fragment? = configFragment

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFreeConfigModesBinding {
        return FragmentFreeConfigModesBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        viewModel.modeViewWidth.observe(this) { FreeConfigModeSk4Callback(this, 0)(it) }
        viewModel.randomModeData.observe(this) { FreeConfigModeSk4Callback(this, 1)(it) }
        binding.modeTs1.setOnDebouncedClick { FreeConfigModeSk4Callback(this, 2)(it) }
        binding.modeMr1.setOnDebouncedClick { FreeConfigModeSk4Callback(this, 3)(it) }
        binding.modeTs2.setOnDebouncedClick { FreeConfigModeSk4Callback(this, 4)(it) }
        binding.modeMr2.setOnDebouncedClick { FreeConfigModeSk4Callback(this, 5)(it) }
    }

    override fun initView() {
        binding.content2.visible()
        if (content2Hidden) binding.content2.gone()
        binding.tvName1.text = getString(
            R.string.fmt_device_part,
            getString(R.string.device_name_shikong4),
            getString(R.string.control_tab_suction)
        )
        binding.tvName2.text = getString(
            R.string.fmt_device_part,
            getString(R.string.device_name_shikong4),
            getString(R.string.control_tab_insertion)
        )
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceId = it.getInt("device_id", 0)
        }
    }
}
