/*
 * Drives one device's strength from a seek bar. Dragging only updates the thumb label, and the BLE
 * command is sent when the drag ends. Releasing the bar also clears the TS and MR mode selections
 * in the sibling FreeConfigModeMbFragment, so a manual strength and a mode are not shown as active
 * together. The device id is read from the "device_id" argument and used for every command.
 * Destroying the fragment sends a stop command for that id when the link is connected and control
 * is not remote.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.databinding.FragmentFreeConfigMbBinding
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import com.orhanobut.logger.Logger

class FreeConfigMbFragment : BaseViewBindingFragment<FragmentFreeConfigMbBinding>() {

    val viewModel by activityViewModels<FreeConfigControlViewModel>()
    /**
     * Looked up once, on first use, among fragments of the same manager. It stays null if no
     * FreeConfigModeMbFragment is attached then, and mode deselection is skipped.
     */
    val modeFragment by lazy {
        parentFragmentManager.fragments.filterIsInstance<FreeConfigModeMbFragment>().firstOrNull()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFreeConfigMbBinding {
        return FragmentFreeConfigMbBinding.inflate(inflater, container, false)
    }

    /**
     * Last progress reported by the bar. It is read on release to choose between the stop and
     * strength commands.
     */
    var strengthLevel: Int = 0
    var deviceId: Int = 0 // 设备id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments or the key, deviceId stays 0 and commands are built for id 0.
        arguments?.let { bundle ->
            deviceId = bundle.getInt("device_id", 0)
        }
    }

    override fun initListener() {

        // 设备状态权限监听
        viewModel.isHasBlePermission.observe(this) { if (it) BLEConnect.getInstance().scan() }
        // 停止设备
        viewModel.stopDevice.observe(this, MbFragmentCallback(this, 0))
        // 控制View的宽度
        viewModel.controlViewWidth.observe(this, MbFragmentCallback(this, 1))

        (binding as FragmentFreeConfigMbBinding).sbStrength1.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: CustomSeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Values below 2 count as pause: progress 0 or 1 shows the short pause label, and
                // progress 5 shows "5".
                strengthLevel = progress
                (binding as FragmentFreeConfigMbBinding).sbStrength1.setThumbText(
                    if (strengthLevel < 2) getString(R.string.control_pause_short) else strengthLevel.toString())
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                modeFragment?.let { fragment ->
                    val modeBinding = fragment.binding as FragmentFreeConfigModesBinding
                    modeBinding.modeTs1.isSelected = false
                    modeBinding.modeMr1.isSelected = false
                }

                // 发送命令
                val cmd = if (strengthLevel < 2) {
                    // Uses the same threshold as the thumb label: progress 1 sends the stop
                    // command, and progress 5 sends getSxCommandByProgress(deviceId, 5).
                    getSxStopCommand(deviceId)
                } else {
                    getSxCommandByProgress(deviceId, strengthLevel)
                }

                // 发送转到控制设备上运行设置
                BLEConnect.instance.sendConnectCommand(cmd)
            }

        })
    }

    override fun initView() {

        (binding as FragmentFreeConfigMbBinding).sbStrength1.setThumbText(getString(R.string.control_pause_short))
    }


    companion object {

    }

    override fun onDestroy() {
        super.onDestroy()

        Logger.d("发送漫步停止指令。。。")

        // Skipped when the link is down or viewModel.isRemote is true, so no stop command is sent
        // in those cases.
        if (BLEConnect.instance.isConnected()&& !viewModel.isRemote) {
            val cmd = getSxStopCommand(deviceId)
            BLEConnect.instance.sendConnectCommand(cmd)
        }
    }

}
