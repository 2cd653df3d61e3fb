/*
 * Builds a one-row mode panel whose title depends on deviceId, hiding the second content row.
 * Clicking a first-row card goes through FreeConfigModeMbCallback, which is distinguished by an
 * index. toggleMode flips the selection of one card, always clears the other, and sends commands
 * over the BLEConnect singleton. A selected card sends a looping command list. Deselecting sends
 * one fixed command chosen by deviceId. Before sending, toggleMode also resets the thumb text on
 * the sibling control pane, if one is found.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

class FreeConfigModeMbFragment : BaseViewBindingFragment<FragmentFreeConfigModesBinding>() {

    val viewModel: FreeConfigControlViewModel by activityViewModels()

    var deviceId: Int = 0

    private val lazyFragment1 by lazy {
        FreeConfigMbFragment()
    }
    val commandList1 = arrayListOf<Command>()
    val commandList2 = arrayListOf<Command>()

    /**
     * The Manbu control pane beside this one (viewModel.controlFragments), or null.
     */
    private val mbFragment: FreeConfigMbFragment? by lazy {
        FreeConfigModeMbProvider(this, 1).invoke() as FreeConfigMbFragment?
    }

    /**
     * Trace for deviceId 26: the first call selects ts and sends the command list as a loop. The
     * second call deselects ts and sends the 26 string once. mr is cleared on every call.
     */
    fun toggleMode(
        ts: CardView,
        mr: CardView,
        command: ArrayList<Command>
    ) {
        // If the sibling pane is absent, only the label reset is skipped and the send still
        // happens.
        mbFragment?.let {
            it.binding.sbStrength1.setThumbText(it.getString(R.string.control_pause_short))
        }
        mr.isSelected = false
        ts.isSelected = !ts.isSelected

        if (ts.isSelected) {
            BLEConnect.getInstance().sendConnectLooperCommand(command)

        } else {
            // 25: MB mini, 26: MB pro
            val command = when (deviceId) {
                26 -> "710006**-0400-####-0302-0000000000"
                25 -> "710005**-0400-####-0302-0000000000"
                else -> ""
            }
            BLEConnect.getInstance().sendConnectCommand(command)
        }
    }


    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFreeConfigModesBinding {
        return FragmentFreeConfigModesBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        viewModel.modeViewWidth.observe(this, FreeConfigModeMbCallback(this, 0))

        viewModel.randomModeData.observe(this, FreeConfigModeMbCallback(this, 1))

        binding.modeTs1.setOnDebouncedClick(FreeConfigModeMbCallback(this, 2))

        binding.modeMr1.setOnDebouncedClick(FreeConfigModeMbCallback(this, 3))
    }

    override fun initView() {
        binding.content2.gone()
        // For any id other than 25 or 26, both name rows are blanked.
        when (deviceId) {
            26 -> {
                binding.tvName1.text = getString(R.string.device_name_mb_pro)
            }

            25 -> {
                binding.tvName1.text = getString(R.string.device_name_mb_mini)
            }

            else -> {
                binding.tvName1.text = ""
                binding.tvName2.text = ""
            }
        }

    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // deviceId must be set here, before initView, because initView reads it to choose the
        // title.
        arguments?.let {
            deviceId = it.getInt("device_id", 0)
        }
    }
}
