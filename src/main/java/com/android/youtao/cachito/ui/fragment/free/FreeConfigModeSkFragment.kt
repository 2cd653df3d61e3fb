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
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.utils.Constant
import com.android.youtao.cachito.utils.PreferencesHelper
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

class FreeConfigModeSkFragment :
    BaseViewBindingFragment() {

    // 设备id
    private var deviceId:Int = 0

    // 获取共享的ViewModel
    private val viewModel: FreeConfigControlViewModel by activityViewModels()
    // 内容是否隐藏
    private val content2Hidden by lazy { isInMode() }
    /**
     * One list per card, reused across taps. Each click clears and refills only its own list.
     */
    private val commandList1 = arrayListOf<Command>()
    private val commandList2 = arrayListOf<Command>()
    private val commandList3 = arrayListOf<Command>()
    private val commandList4 = arrayListOf<Command>()
    /**
     * Lazy and tied to requireContext(), so first use must happen while the fragment is attached.
     */
    private val advertiserManager by lazy {
        BleAdvertiserManager.getInstance(requireContext())
    }
    //是否直连模式
    private val connectMode by lazy {
        // Defaults to false, which selects the broadcast path in onModeSelected.
        PreferencesHelper.getKeyValue(requireContext(), "TM", false) as Boolean
    }

    companion object

    private val flagLazy by lazy {
        PreferencesHelper.getKeyValue(requireContext(), Constant.FlagLazy, false) as Boolean
    }

    /**
     * 按设备id返回部件一的指令模板
     * @return 指令模板，未知设备返回空串
     */
    fun getPrimaryCode(): String {
        // Ids 35 and 41 share one template. Any other id, including 38 and the default 0, yields
        // "", so the built command is only the ViewModel suffix.
        return when (deviceId) {
            22 -> "710002**-0400-####-0601-0000000000"
            34 -> "710007**-0100-####-0100-6400000002"
            35, 41 -> "71000B**-0100-####-0100-6400000002"
            else -> ""
        }
    }

    /**
     * 按设备id返回部件二的指令模板
     * @return 指令模板，未知设备返回空串
     */
    fun getSecondaryCode(): String {
        // For ids 34, 35 and 41 this differs from the primary template only in the second field
        // (0200 vs 0100). For id 22 it differs in the fourth field.
        return when (deviceId) {
            22 -> "710002**-0400-####-0302-0000000000"
            34 -> "710007**-0200-####-0100-6400000002"
            35, 41 -> "71000B**-0200-####-0100-6400000002"
            else -> ""
        }
    }

    /**
     * Keeps the two cards of a pair exclusive. The other card is cleared without sending anything
     * for it. The tapped card toggles: selecting it loops the whole list, and deselecting it sends
     * the bare template in address.
     */
    fun onModeSelected(
        selectedCard: CardView,
        otherCard: CardView,
        onSelect: () -> Unit,
        commands: MutableList<Command>,
        address: String,
        commandFlag: Boolean
    ) {
        // Runs before the toggle, so the list is rebuilt from the current ViewModel commands on
        // every tap, including a deselecting tap where the list is not sent.
        onSelect()
        otherCard.isSelected = false
        selectedCard.apply {
            // A second tap on a selected card deselects it rather than re-sending the loop.
            isSelected = !isSelected
            // 选中时循环发送指令列表，取消选中时发送单条指令；直连模式走 BLE 连接，否则走广播
            if (isSelected) {
                // connectMode is read once per fragment instance. A later change to "TM" is not
                // seen here until the fragment is recreated.
                if (connectMode == true) {
                    BLEConnect.instance.sendConnectLooperCommand(commands, commandFlag)
                } else {
                    advertiserManager?.startLoopBroadcast(commands, commandFlag)
                }
            } else {
                if (connectMode == true) {
                    BLEConnect.instance.sendConnectCommand(address, commandFlag)
                } else {
                    advertiserManager?.startBroadcast(address, commandFlag)
                }
            }
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding  = FragmentFreeConfigModesBinding.inflate(inflater, container, false)

    /**
     * Tapping a card indexes viewModel.commands up to [2] and pauseCommands up to [5]. Shorter
     * lists throw IndexOutOfBoundsException on that tap.
     */
    override fun initListener() {
        // Widths at or above 62.5dp give modeMr1 and modeTs2 a bias of 0. Below that,
        // coerceIn(0.5f, 0.5f) holds both at 0.5, and the four title biases are 0.5 at any width.
        viewModel.modeViewWidth.observe(this) {
            with(binding as FragmentFreeConfigModesBinding) {
                updateMargins(content1, dp2px(11F), dp2px(11F), -dp2px(11F), dp2px(11F))
                updateMargins(content2, -dp2px(11F), dp2px(11F), dp2px(11F), dp2px(11F))

                (modeMr1.layoutParams as ConstraintLayout.LayoutParams).horizontalBias =
                    1f - if (it >= dp2px(62.5f)) 1f else (1f - (it / (dp2px(62.5f)))).coerceIn(0.5f, 0.5f)
                (modeTs2.layoutParams as ConstraintLayout.LayoutParams).horizontalBias =
                    if (it >= dp2px(62.5f)) 0f
                    else (it / (dp2px(62.5f))).coerceIn(0.5f, 0.5f)

                (btTitleTs1.layoutParams as ConstraintLayout.LayoutParams).horizontalBias =
                    1f - (((it - dp2px(104f)) / (dp2px(104f)))
                    ).coerceIn(0.5f, 0.5f)
                (btTitleMr1.layoutParams as ConstraintLayout.LayoutParams).horizontalBias =
                    ((it - dp2px(104f)) / (dp2px(104f))
                    ).coerceIn(0.5f, 0.5f)
                (btTitleTs2.layoutParams as ConstraintLayout.LayoutParams).horizontalBias =
                    1f - (((it - dp2px(77f)) / (dp2px(77f)))
                    ).coerceIn(0.5f, 0.5f)
                (btTitleMr2.layoutParams as ConstraintLayout.LayoutParams).horizontalBias =
                    ((it - dp2px(77f)) / (dp2px(77f))
                    ).coerceIn(0.5f, 0.5f)
            }
        }

        //观察 ble 数据状态
        viewModel.randomModeData.observe(this) {
        }
        (binding as FragmentFreeConfigModesBinding).modeTs1.setOnDebouncedClick {
            //点击上微组合模式
            onModeSelected(
                selectedCard = (binding as FragmentFreeConfigModesBinding).modeTs1,
                otherCard = (binding as FragmentFreeConfigModesBinding).modeMr1,
                onSelect = {
                    commandList1.clear()
                    commandList1.add(Command("${getPrimaryCode()}${viewModel.commands[0]}", 1, isFrame = false, isRaw = false))
                    commandList1.add(Command("${getSecondaryCode()}${viewModel.commands[1]}", 2, isFrame = false, isRaw = false))
                },
                commands = commandList1,
                address = getPrimaryCode(),
                commandFlag = true
            )
        }
        (binding as FragmentFreeConfigModesBinding).modeMr1.setOnDebouncedClick {
            //点击上微随机模式
            onModeSelected(
                selectedCard = (binding as FragmentFreeConfigModesBinding).modeMr1,
                otherCard = (binding as FragmentFreeConfigModesBinding).modeTs1,
                onSelect = {
                    commandList2.clear()
                    commandList2.add(Command("${getPrimaryCode()}${viewModel.commands[1]}", 1, isFrame = false, isRaw = false))
                    commandList2.add(Command("${getSecondaryCode()}${viewModel.commands[2]}", 2, isFrame = false, isRaw = false))
                },
                commands = commandList2,
                address = getPrimaryCode(),
                commandFlag = true
            )
        }
        (binding as FragmentFreeConfigModesBinding).modeTs2.setOnDebouncedClick {
            //点击下微组合模式
            onModeSelected(
                selectedCard = (binding as FragmentFreeConfigModesBinding).modeTs2,
                otherCard = (binding as FragmentFreeConfigModesBinding).modeMr2,
                onSelect = {
                    commandList3.clear()
                    commandList3.add(Command("${getPrimaryCode()}${viewModel.pauseCommands[0]}", 1, false, false))
                    commandList3.add(Command("${getPrimaryCode()}${viewModel.pauseCommands[1]}", 1, false, false))
                    commandList3.add(Command("${getSecondaryCode()}${viewModel.pauseCommands[2]}", 1, false, false))
                },
                commands = commandList3,
                address = getSecondaryCode(),
                commandFlag = true
            )
        }
        (binding as FragmentFreeConfigModesBinding).modeMr2.setOnDebouncedClick {
            //点击下微随机模式
            onModeSelected(
                selectedCard = (binding as FragmentFreeConfigModesBinding).modeMr2,
                otherCard = (binding as FragmentFreeConfigModesBinding).modeTs2,
                onSelect = {
                    commandList4.clear()
                    commandList4.add(Command("${getSecondaryCode()}${viewModel.pauseCommands[3]}", 1, false, false))
                    commandList4.add(Command("${getPrimaryCode()}${viewModel.pauseCommands[4]}", 1, false, false))
                    commandList4.add(Command("${getPrimaryCode()}${viewModel.pauseCommands[5]}", 1, false, false))
                },
                commands = commandList4,
                address = getSecondaryCode(),
                commandFlag = true
            )
        }
    }

    /**
     * content2 is reset to visible first so each new view starts from the same state.
     * content2Hidden is evaluated once per fragment instance.
     */
    override fun initView() {
        (binding as FragmentFreeConfigModesBinding).content2.visible()
        if (content2Hidden == true) (binding as FragmentFreeConfigModesBinding).content2.gone()
        // Only id 38 labels part two as insertion; the other known ids use thrust. Unknown ids get
        // blank labels.
        when (deviceId) {
            22 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong2), getString(R.string.control_tab_suction))
                (binding as FragmentFreeConfigModesBinding).tvName2.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong2), getString(R.string.control_title_thrust))
            }
            35 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong3), getString(R.string.control_tab_suction))
                (binding as FragmentFreeConfigModesBinding).tvName2.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong3), getString(R.string.control_title_thrust))
            }
            38 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong4), getString(R.string.control_tab_suction))
                (binding as FragmentFreeConfigModesBinding).tvName2.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong4), getString(R.string.control_tab_insertion))
            }
            34 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong25), getString(R.string.control_tab_suction))
                (binding as FragmentFreeConfigModesBinding).tvName2.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong25), getString(R.string.control_title_thrust))
            }
            41 -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong35), getString(R.string.control_tab_suction))
                (binding as FragmentFreeConfigModesBinding).tvName2.text = getString(R.string.fmt_device_part, getString(R.string.device_name_shikong35), getString(R.string.control_title_thrust))
            }
            else -> {
                (binding as FragmentFreeConfigModesBinding).tvName1.text = ""
                (binding as FragmentFreeConfigModesBinding).tvName2.text = ""
            }
        }
    }

    /**
     * deviceId must be set here, before initView and the code getters run. A missing "device_id"
     * argument leaves 0, which gives empty templates and blank names.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            //设备id
            deviceId = it.getInt("device_id", 0)
        }
    }
}
