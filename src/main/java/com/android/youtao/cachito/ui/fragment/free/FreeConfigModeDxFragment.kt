/*
 * Builds the device-mode panel from the shared modes layout. The second content row is shown, and
 * both name rows combine the same device name with two different part labels. The view-model
 * observations and the four mode-card clicks are each routed to a ModeDxCallback, which is told
 * apart only by its integer index. onCreate reads deviceId from the arguments before any view
 * work. A sibling fragment and an advertiser manager are resolved lazily through
 * FreeConfigModeDxProvider.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

class FreeConfigModeDxFragment : BaseViewBindingFragment<FragmentFreeConfigModesBinding>() {

    /**
     * Scoped to the hosting activity, so other fragments of that activity share the same
     * modeViewWidth and randomModeData.
     */
    val viewModel: FreeConfigControlViewModel by activityViewModels()

    @JvmField
    var deviceId: Int = 0


    val commandList1 = arrayListOf<Command>()

    val commandList2 = arrayListOf<Command>()

    val commandList3 = arrayListOf<Command>()

    val commandList4 = arrayListOf<Command>()

    /**
     * Resolved once, on first access. The as-cast lets null through, but a non-null result of
     * another type throws ClassCastException.
     */
    val freeConfigFragment: FreeConfigDxFragment? by lazy {
        FreeConfigModeDxProvider(this, 1).invoke() as FreeConfigDxFragment?
    }
    val bleAdvertiserManager: BleAdvertiserManager? by lazy {
        FreeConfigModeDxProvider(this, 0).invoke() as BleAdvertiserManager?
    }

    /**
     * Only the second-row cards are cleared, and first-row selection is left as it is.
     */
    fun clearModeSelection() {

        binding.modeTs2.isSelected = false
        binding.modeMr2.isSelected = false
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFreeConfigModesBinding {
        return FragmentFreeConfigModesBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        // Observed with the fragment itself as lifecycle owner. Indices 0 to 5 tell the shared
        // callback class which source fired.
        viewModel.modeViewWidth.observe(this, ModeDxCallback(this, 0))

        viewModel.randomModeData.observe(this, ModeDxCallback(this, 1))

        binding.modeTs1.setOnDebouncedClick(ModeDxCallback(this, 2))

        binding.modeMr1.setOnDebouncedClick(ModeDxCallback(this, 3))

        binding.modeTs2.setOnDebouncedClick(ModeDxCallback(this, 4))

        binding.modeMr2.setOnDebouncedClick(ModeDxCallback(this, 5))
    }

    override fun initView() {
        // This variant shows content2, while the Mb variant hides it.
        binding.content2.visible()
        binding.tvName1.text = getString(
            R.string.fmt_device_part,
            getString(R.string.device_name_daxiu),
            getString(R.string.control_tab_insertion)
        )
        binding.tvName2.text = getString(
            R.string.fmt_device_part,
            getString(R.string.device_name_daxiu),
            getString(R.string.control_tab_stretch)
        )
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, deviceId keeps 0.
        arguments?.let {
            deviceId = it.getInt("device_id", 0)
        }
    }
}
