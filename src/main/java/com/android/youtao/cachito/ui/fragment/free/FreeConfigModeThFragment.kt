/*
 * Shows the two mode cards for one device and toggles looping or single BLE broadcasts through a
 * control-pane fragment. The pane comes lazily from FreeConfigModeThProvider. If it is a
 * FreeConfigThFragment, it lends its bleManager and its strength seek bar, which this fragment
 * resizes and relabels. Card clicks and randomModeData updates from the activity-scoped view model
 * go to ThModeFunction objects built around this fragment. If the pane is of another type,
 * broadcasts and seek-bar changes are silently skipped. deviceId must be set in onCreate before
 * initView, because it picks the title and the stop code.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.databinding.FragmentFreeConfigThBinding
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import java.util.ArrayList

class FreeConfigModeThFragment : BaseViewBindingFragment<FragmentFreeConfigModesBinding>() {
    companion object {
    }

    @JvmField
    var deviceId: Int = 0

    /**
     * Scoped to the activity, so modeViewWidth and randomModeData are the same instances the
     * control pane and sibling fragments see.
     */
    val viewModel by activityViewModels<FreeConfigControlViewModel>()

    // 父级界面: the control pane of this device (viewModel.controlFragments)
    private val commandLazy by lazy { FreeConfigModeThProvider(this, 2).invoke() }

    //固定模式数据列表
    val commandList = arrayListOf<Command>()

    //轮训模式数据列表
    val loopCommandList = arrayListOf<Command>()

    // 蓝牙广播管理器
    private val bleManager by lazy { thFragment?.bleManager }

    // 显示子组件， Fragment
    private val thFragment by lazy { commandLazy as? FreeConfigThFragment }

    /**
     * 切换循环模式
     */
    fun toggleBroadcast(
        button: CardView,
        otherButton: CardView,
        broadcastData: ArrayList<Command>
    ) {
        // The seek bar thumb is reset to the short pause label on every toggle, whether the card
        // is turned on or off.
        thFragment?.let {
            (it.binding as FragmentFreeConfigThBinding).sbStrength1
                .setThumbText(it.getString(R.string.control_pause_short))
        }

        // The cards behave like radio buttons, so selecting one clears the other. Tapping an
        // already selected card turns it off, leaving neither card selected.
        otherButton.isSelected = false
        button.isSelected = !button.isSelected

        // A selected card loops over the given commands. Deselecting sends one fixed code so the
        // loop stops.
        if (button.isSelected) {
            bleManager?.startLoopBroadcast(broadcastData)
        } else {
            // Each supported device id has its own stop code. For any other id the code stays
            // empty.
            var broadcastCode = ""
            when (deviceId) {
                15 -> broadcastCode = "710004**-0400-####-0302-0000000000"

                33 -> broadcastCode = "71000A**-0F00-####-0100-0000000000"

                36 -> broadcastCode = "71000C**-0F00-####-0100-0000000000"

                47 -> broadcastCode = "71001C**-0F00-####-0100-0000000000"
            }
            //停止循环广播
            bleManager?.startBroadcast(broadcastCode)
        }
    }

    /** Deselects both mode cards (the device was stopped from the control pane). */
    fun stopAllMode() {
        (binding as FragmentFreeConfigModesBinding).modeTs1.isSelected = false
        (binding as FragmentFreeConfigModesBinding).modeMr1.isSelected = false
    }

    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentFreeConfigModesBinding {
        return FragmentFreeConfigModesBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        // The seek bar gets 70% of the reported width, truncated by toInt; for example, 333 gives
        // 233.1 and then 233.
        viewModel.modeViewWidth.observe(this) {
            thFragment?.let { fragment ->
                val seekBar = (fragment.binding as FragmentFreeConfigThBinding).sbStrength1
                val layoutParams = seekBar.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = (it * 0.7).toInt()
                seekBar.layoutParams = layoutParams
            }
        }

        // A fresh ThModeFunction with selector 1 is built for each emission and applied to the
        // emitted value.
        viewModel.randomModeData.observe(this) { ThModeFunction(this, 1)(it) }

        (binding as FragmentFreeConfigModesBinding).modeTs1.setOnDebouncedClick(ThModeFunction(this, 2))
        (binding as FragmentFreeConfigModesBinding).modeMr1.setOnDebouncedClick(ThModeFunction(this, 3))
    }

    override fun initView() {
        //副界面不展示
        (binding as FragmentFreeConfigModesBinding).content2.gone()

        // Ids 36 and 47 share the same title. Any other id, including the default 0, blanks both
        // name fields.
        when (deviceId) {
            15 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.free_config_device_th)
            }

            33 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.free_config_device_th_mini)
            }

            36 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.free_config_device_th_pro)
            }

            47 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.free_config_device_th_pro)
            }

            else -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = ""
                (binding as FragmentFreeConfigModesBinding).tvName2.text = ""
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves deviceId at 0, which falls into the else branches of initView
        // and toggleBroadcast.
        arguments?.let {
            deviceId = it.getInt("device_id", 0)
        }
    }
}
