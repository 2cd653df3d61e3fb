/*
 * A screen that shows two pairs of mode cards for the two parts of a device picked by a numeric
 * id, labels the parts, and sends commands when a card is toggled. onCreate reads the id from the
 * arguments, and initView then uses it to set the part labels and to decide whether the second
 * content block stays visible. initListener connects two view-model observers and four debounced
 * card clicks to SkModeFunction handlers, each told apart by an index. onModeSelected does the
 * sending: it either loops a command list or sends one command, over the BLE connection or through
 * the advertiser, depending on the connect-mode flag. Several lazy values come from
 * FreeConfigModeSkProvider with a kind number, and each is resolved on its first use.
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
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.utils.Constant
import com.android.youtao.cachito.utils.PreferencesHelper
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserManager
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel

class FreeConfigModeSkFragment :
    BaseViewBindingFragment<FragmentFreeConfigModesBinding>() {

    // 设备id
    @JvmField
    var deviceId:Int = 0

    // 获取共享的ViewModel
    val viewModel: FreeConfigControlViewModel by activityViewModels()
    // 内容是否隐藏
    private val content2Hidden by lazy { FreeConfigModeSkProvider(this, 0).invoke() as Boolean }
    /**
     * The four lists start empty and are public, so code outside this class can fill or read them.
     */
    val commandList1 = arrayListOf<Command>()
    val commandList2 = arrayListOf<Command>()
    val commandList3 = arrayListOf<Command>()
    val commandList4 = arrayListOf<Command>()
    /**
     * The manager of this device (provider kind 5); null until the activity registered it.
     */
    private val advertiserManager by lazy {
        // The cast allows null, and onModeSelected calls through ?., so with no manager the
        // broadcast path silently sends nothing.
        FreeConfigModeSkProvider(this, 5).invoke() as BleAdvertiserManager?
    }
    //是否直连模式
    private val connectMode by lazy {
        // Only id 41 goes over the BLE connection; the others take the broadcast path in onModeSelected.
        FreeConfigModeSkProvider(this, 6).invoke() as Boolean
    }

    /**
     * The companion has no body, so flagLazy below is an instance field of the fragment, and the
     * this inside its lazy is the fragment.
     */
    companion object

    // The control pane of this device (FreeConfigSkFragment), or null.
    @JvmField
    val flagLazy = lazy { FreeConfigModeSkProvider(this, 7).invoke() as FreeConfigSkFragment? }

    /**
     * 按设备id返回部件一的指令模板
     * @return 指令模板，未知设备返回空串
     */
    fun getPrimaryCode(): String {
        // Only ids 22, 34, 35 and 41 have templates, and 35 and 41 share one; id 38 gets labels in
        // initView but an empty string here.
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
        // Covers the same ids as getPrimaryCode, and differs only in the part-specific groups.
        return when (deviceId) {
            22 -> "710002**-0400-####-0302-0000000000"
            34 -> "710007**-0200-####-0100-6400000002"
            35, 41 -> "71000B**-0200-####-0100-6400000002"
            else -> ""
        }
    }

    /**
     * selectedCard and otherCard form one pair; commands is the list looped while the card is
     * selected, and address is the single command sent when it is deselected.
     */
    fun onModeSelected(
        selectedCard: CardView,
        otherCard: CardView,
        onSelect: () -> Any?,
        commands: MutableList<Command>,
        address: String,
        commandFlag: Boolean
    ) {
        // onSelect runs before any selection change, and its return value is discarded.
        onSelect()
        // Clearing the partner first keeps at most one card of the pair selected.
        otherCard.isSelected = false
        selectedCard.apply {
            // The toggle makes a second tap undo the first: an unselected card becomes selected
            // and loops commands, and tapping it again deselects it and sends address once.
            isSelected = !isSelected
            // 选中时循环发送指令列表，取消选中时发送单条指令；直连模式走 BLE 连接，否则走广播
            if (isSelected) {
                // connectMode is a non-null Boolean, so == true is the same as testing it
                // directly.
                if (connectMode == true) {
                    BLEConnect.instance.sendConnectLooperCommand(commands, commandFlag)
                } else {
                    advertiserManager?.startLoopBroadcast(commands, commandFlag)
                }
            } else {
                // The deselect branch uses the same transport choice as the select branch, so both
                // sends go over the same route.
                if (connectMode == true) {
                    BLEConnect.instance.sendConnectCommand(address, commandFlag)
                } else {
                    advertiserManager?.startBroadcast(address, commandFlag)
                }
            }
        }
    }

    /**
     * attachToRoot is false because the fragment host adds the view to the container itself.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFreeConfigModesBinding  = FragmentFreeConfigModesBinding.inflate(inflater, container, false)

    /**
     * Both observers use the fragment itself as lifecycle owner; the handler indexes 0 to 5 select
     * each handler's behaviour.
     */
    override fun initListener() {
        viewModel.modeViewWidth.observe(this, SkModeFunction(this, 0))

        //观察 ble 数据状态
        viewModel.randomModeData.observe(this, SkModeFunction(this, 1))
        (binding as FragmentFreeConfigModesBinding).modeTs1.setOnDebouncedClick(SkModeFunction(this, 2)) //点击上微组合模式
        (binding as FragmentFreeConfigModesBinding).modeMr1.setOnDebouncedClick(SkModeFunction(this, 3)) //点击上微随机模式
        (binding as FragmentFreeConfigModesBinding).modeTs2.setOnDebouncedClick(SkModeFunction(this, 4)) //点击下微组合模式
        (binding as FragmentFreeConfigModesBinding).modeMr2.setOnDebouncedClick(SkModeFunction(this, 5)) //点击下微随机模式
    }

    /** Deselects every mode card (the device was stopped from the control pane). */
    fun stopAllMode() {
        (binding as FragmentFreeConfigModesBinding).modeTs1.isSelected = false
        (binding as FragmentFreeConfigModesBinding).modeMr1.isSelected = false
        (binding as FragmentFreeConfigModesBinding).modeTs2.isSelected = false
        (binding as FragmentFreeConfigModesBinding).modeMr2.isSelected = false
    }

    override fun initView() {
        (binding as FragmentFreeConfigModesBinding).content2.visible()
        if (content2Hidden == true) (binding as FragmentFreeConfigModesBinding).content2.gone()
        // Each known id pairs a device-name string with part titles; id 38 uses the insertion
        // title for the second part, and any other id, including the default 0, clears both
        // labels.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments deviceId stays 0, which gives empty templates and blank labels;
        // onCreate runs before initView, so the id is set by the time the labels are chosen.
        arguments?.let {
            //设备id
            deviceId = it.getInt("device_id", 0)
        }
    }
}
