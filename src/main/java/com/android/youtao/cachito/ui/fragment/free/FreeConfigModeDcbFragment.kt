/*
 * Shows the TS and MR mode cards for one device, hiding the second card group and labelling the
 * first with the device name string. Clicks on the two cards, the view-model's mode width and its
 * random-mode data are all routed through DcbLiveDataHandler instances distinguished by index 0 to
 * 3. toggleMode keeps at most one of the two passed cards selected and resets the sibling
 * FreeConfigDcbFragment's strength thumb to the pause label. It then broadcasts either the given
 * command list in a loop or a stop command for deviceId.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.databinding.FragmentFreeConfigDcbBinding
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

class FreeConfigModeDcbFragment : BaseViewBindingFragment<FragmentFreeConfigModesBinding>() {

    val viewModel by activityViewModels<FreeConfigControlViewModel>()

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFreeConfigModesBinding {
        return FragmentFreeConfigModesBinding.inflate(inflater, container, false)
    }

    @JvmField
    var deviceId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            deviceId = bundle.getInt("device_id", 0)
        }
    }

    override fun initView() {
        (binding as FragmentFreeConfigModesBinding).content2.gone()
        (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.device_name_dianchaobi)
    }

    override fun initListener() {

        viewModel.modeViewWidth.observe(this, DcbLiveDataHandler(this, 0))

        viewModel.randomModeData.observe(this, DcbLiveDataHandler(this, 1))

        (binding as FragmentFreeConfigModesBinding).modeTs1.setOnDebouncedClick(DcbLiveDataHandler(this, 2)) // TS模式
        (binding as FragmentFreeConfigModesBinding).modeMr1.setOnDebouncedClick(DcbLiveDataHandler(this, 3)) // MR模式

    }

    /**
     * Created lazily from FreeConfigModeDcbProvider. If that yields null, toggleMode still updates
     * the selection but broadcasts nothing.
     */
    val bleAdvertiser by lazy { FreeConfigModeDcbProvider(this, 0).invoke() as BleAdvertiserManager? } // 模式广播
    val dcbFragment by lazy {
        parentFragmentManager.fragments.filterIsInstance<FreeConfigDcbFragment>().firstOrNull()
    }

    fun toggleMode(
        view: CardView,
        otherView: CardView,
        commands: ArrayList<Command>
    ) {

        dcbFragment?.let {
            (it.binding as FragmentFreeConfigDcbBinding).sbStrength1.setThumbText(it.getString(R.string.control_pause_short))
        }

        // Clearing the other card first means selecting one mode always cancels the other, and
        // tapping an already selected card turns it off.
        otherView.isSelected = false
        view.isSelected = !view.isSelected

        if (view.isSelected) {
            bleAdvertiser?.startLoopBroadcast(commands)
        } else {
            // Turning a mode off broadcasts the stop command for deviceId.
            bleAdvertiser?.startBroadcast(getSxStopCommand(deviceId))
        }

    }

    val modeCommands = ArrayList<Command>()
    val randomCommands = ArrayList<Command>()

    companion object {

    }
}
