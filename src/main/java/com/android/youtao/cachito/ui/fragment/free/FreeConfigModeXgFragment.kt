/*
 * Shows the two mode cards for the Xg device and toggles looping or single BLE broadcasts through
 * its control pane. The pane is the first FreeConfigXgFragment in viewModel.controlFragments,
 * resolved once on first use; if none is there yet, bleManager and the seek bar stay null for the
 * fragment's lifetime. Card clicks and randomModeData updates are routed to XgModeFunction
 * objects. Unlike the Th variant, it uses one stop code and one title whatever the deviceId.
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
import com.android.youtao.cachito.databinding.FragmentFreeConfigXgBinding
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import java.util.ArrayList

class FreeConfigModeXgFragment : BaseViewBindingFragment<FragmentFreeConfigModesBinding>() {
    companion object {
    }

    @JvmField
    var deviceId: Int = 0

    val viewModel by activityViewModels<FreeConfigControlViewModel>()

    // 父级界面: the control pane of this device (viewModel.controlFragments)
    private val commandLazy by lazy { viewModel.controlFragments.firstOrNull { it is FreeConfigXgFragment } }

    //固定模式数据列表
    val commandList = arrayListOf<Command>()

    //轮训模式数据列表
    val loopCommandList = arrayListOf<Command>()

    // 蓝牙广播管理器
    private val bleManager by lazy { xgFragment?.bleManager }

    // 显示子组件， Fragment
    private val xgFragment by lazy { commandLazy as? FreeConfigXgFragment }


    //广播码
    private val broadcastCode = "710000**-0400-####-0601-0000000000"

    /**
     * 切换循环模式
     */
    fun toggleBroadcast(
        button: CardView,
        otherButton: CardView,
        broadcastData: ArrayList<Command>
    ) {
        // The strength thumb shows the pause label after any toggle, on or off.
        xgFragment?.let {
            (it.binding as FragmentFreeConfigXgBinding).sbStrength1
                .setThumbText(it.getString(R.string.control_pause_short))
        }

        // Selecting one card clears the other; tapping the selected card deselects it, so at most
        // one card is active.
        otherButton.isSelected = false
        button.isSelected = !button.isSelected

        // Selected means looping over broadcastData. Deselected means sending the fixed
        // broadcastCode once to end the loop.
        if (button.isSelected) {
            bleManager?.startLoopBroadcast(broadcastData)
        } else {
            //停止循环广播
            bleManager?.startBroadcast(broadcastCode)
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentFreeConfigModesBinding {
        return FragmentFreeConfigModesBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        // The seek bar width follows 70% of modeViewWidth, truncated; 1000 gives 700.
        viewModel.modeViewWidth.observe(this) {
            xgFragment?.let { fragment ->
                val seekBar = (fragment.binding as FragmentFreeConfigXgBinding).sbStrength1
                val layoutParams = seekBar.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = (it * 0.7).toInt()
                seekBar.layoutParams = layoutParams
            }
        }

        // Selector 1 handles random-mode data; selectors 2 and 3 below are bound to the two cards.
        viewModel.randomModeData.observe(this) { XgModeFunction(this, 1)(it) }

        (binding as FragmentFreeConfigModesBinding).modeTs1.setOnDebouncedClick(XgModeFunction(this, 2))
        (binding as FragmentFreeConfigModesBinding).modeMr1.setOnDebouncedClick(XgModeFunction(this, 3))
    }

    /**
     * The secondary content block is hidden, and the title is fixed regardless of deviceId.
     */
    override fun initView() {
        //副界面不展示
        (binding as FragmentFreeConfigModesBinding).content2.gone()

        (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.device_name_xuegao2)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // deviceId is read here but no branch in this fragment depends on it.
        arguments?.let {
            deviceId = it.getInt("device_id", 0)
        }
    }
}
