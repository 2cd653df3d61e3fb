/*
 * Hosts the control screen for one device. initView copies the launch extras (deviceId, isRemote,
 * remoteCode, name) into DeviceControlViewModel, picks a control fragment from the device id and
 * loads it as root. It then asks for Bluetooth permissions and, below Android 12, warns when no
 * location provider is on. The view model holds the shared state: hasBlePermission is set by the
 * permission callback and by onActivityResult, and isRemote decides the back behaviour and whether
 * the record button shows. Every back route (system back, onBackPressedSupport, the back icon)
 * asks for confirmation in remote mode and finishes directly otherwise.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.text.InputType
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.databinding.ActivityDeviceControlBinding
import com.android.youtao.cachito.ext.BLUETOOTH_PERMISSIONS
import com.android.youtao.cachito.ext.BLUETOOTH_REQUEST_DESC
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ui.fragment.control.ControlCommonFragment
import com.android.youtao.cachito.ui.fragment.control.ControlDaXiuFragment
import com.android.youtao.cachito.ui.fragment.control.ControlManbuFragment
import com.android.youtao.cachito.ui.fragment.control.ControlShiKongFragment
import com.android.youtao.cachito.ui.fragment.control.ControlShikong35Fragment
import com.android.youtao.cachito.ui.fragment.control.ControlShikong4Fragment
import com.android.youtao.cachito.ui.fragment.control.ControlTanchunFragment
import com.android.youtao.cachito.ui.fragment.control.ControlTouHuanFragment
import com.android.youtao.cachito.utils.CountDownUtil
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import com.kongzue.dialogx.util.InputInfo

class DeviceControlActivity :BaseViewBindingActivity<ActivityDeviceControlBinding>(), View.OnClickListener {
    val viewModel: DeviceControlViewModel by viewModels()
    companion object {
        // A launch without "deviceId" gets 0, which matches no case in initView's when and so
        // loads ControlCommonFragment.
        private const val DEFAULT_DEVICE_ID = 0
    }
    override fun getViewBinding(): ActivityDeviceControlBinding {
        return ActivityDeviceControlBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        (binding as ActivityDeviceControlBinding).ivBack.setOnClickListener(this)
        (binding as ActivityDeviceControlBinding).tvDaka.setOnClickListener(this)
        // Enabled from the start and tied to this activity's lifecycle; it applies the same
        // remote-confirmation rule as onBackPressedSupport and the back icon, so the three must be
        // changed together.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 处理返回按钮
                if (viewModel.isRemote) {
                    showExitConfirm()
                } else {
                    finish()
                }
            }
        })
    }

    override fun initView() {
        // 从Intent获取设备ID和类型
        val deviceId = intent.getIntExtra("deviceId", DEFAULT_DEVICE_ID)
        // A missing "isRemote" is read as false, which means local control with Bluetooth
        // permissions requested.
        val isRemote = intent.getBooleanExtra("isRemote", false)
        val remoteCode = intent.getStringExtra("remoteCode")
        val name = intent.getStringExtra("name")
        (binding as ActivityDeviceControlBinding).tvDeviceName.text = name ?: ""
        // 设置ViewModel数据
        viewModel.deviceId = deviceId
        viewModel.isRemote = isRemote
        // Null extras are stored as empty strings, so the view model never receives null from
        // here.
        viewModel.remoteCode = remoteCode ?: ""
        viewModel.deviceName = name ?: ""
        (binding as ActivityDeviceControlBinding).tvDaka.visibility = if (isRemote) View.GONE else View.VISIBLE
        // 按设备型号选择控制页面
        val fragment: BaseViewBindingFragment<*> = when(viewModel.deviceId){
            14 ->  ControlDaXiuFragment()
            15, 33, 36, 47 -> ControlTouHuanFragment()
            22, 23, 34, 35 -> ControlShiKongFragment()
            25, 26 ->  ControlManbuFragment()
            32, 42 -> ControlTanchunFragment()
            38 -> ControlShikong4Fragment()
            41 -> ControlShikong35Fragment()
            else-> ControlCommonFragment()
        }
        loadRootFragment((binding as ActivityDeviceControlBinding).fragmentContainer.id, fragment)
        // 请求位置和蓝牙权限
        requestBlePermission()
        // Below API 31 the toast is shown when neither the GPS nor the network provider is
        // enabled, or when the check throws. Either enabled provider returns from initView early,
        // so any step added after this block would be skipped in that case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Android 12 以下：检查定位服务是否开启
            try {
                val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    return
                }
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    return
                }
            } catch (_: Exception) {
            }
            Toaster.show(getString(R.string.device_location_not_enabled))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1025 is handled. Permission state is read again rather than taken from
        // resultCode; a grant sets hasBlePermission, while a refusal only shows a toast and leaves
        // the flag unchanged.
        if (requestCode == 1025) {
            if (isGrantedBlePermissions) {
                viewModel.hasBlePermission = true
                Toaster.show(getString(R.string.permission_location_bluetooth_granted))
            } else {
                Toaster.show(getString(R.string.permission_location_bluetooth_not_granted))
            }
        }
    }
    override fun onBackPressedSupport() {
        if (viewModel.isRemote) {
            // 远程控制时，显示确认对话框
            showExitConfirm()
        } else {
            finish()
        }
    }
    override fun onClick(v: View?) {
        when (v) {
            (binding as ActivityDeviceControlBinding).ivBack->{
                // Taps for which CountDownUtil.isDoubleClick() returns true are ignored, for both
                // the back icon and the record button.
                if (!CountDownUtil.isDoubleClick()) {
                    // 处理返回按钮
                    if (viewModel.isRemote) {
                        showExitConfirm()
                    } else {
                        finish()
                    }
                }
            }
            (binding as ActivityDeviceControlBinding).tvDaka->{
                if (!CountDownUtil.isDoubleClick()) {
                    InputDialog.show(getString(R.string.device_gc_record),
                            getString(R.string.device_gc_record_hint),
                            getString(R.string.common_confirm),
                            getString(R.string.common_cancel))
                            .setInputInfo(InputInfo().apply {
                                // Restricts the keyboard to digits; the text is still passed to
                                // submitGcRecord as a string, unparsed.
                                inputType = InputType.TYPE_CLASS_NUMBER
                            })
                            .setOkButton(OnInputDialogButtonClickListener<InputDialog> { _, _, inputStr ->
                                viewModel.submitGcRecord(inputStr)
                                // Returning false lets DialogX dismiss the dialog after the record
                                // is submitted.
                                false
                            })
                }
            }
        }
    }
    /**
     * 请求定位和蓝牙权限
     */
    fun requestBlePermission() {
        // Remote control uses no local Bluetooth access, so the flag is set without asking.
        if (viewModel.isRemote) {
            viewModel.hasBlePermission = true
            return
        }
        if (!isGrantedBlePermissions) {
            // 请求权限
            XXPermissions.with(this)
                    .permission(BLUETOOTH_PERMISSIONS)
                    .description(PermissionDescription(BLUETOOTH_REQUEST_DESC))
                    .request(object : OnPermissionCallback {
                        // Only an all-granted result sets the flag; a partial grant or a denial
                        // leaves hasBlePermission as it was, since no onDenied is overridden.
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (allGranted) {
                                viewModel.hasBlePermission = true
                            }
                        }
                    })
        } else {
            // Already granted: set the flag without showing the permission flow.
            viewModel.hasBlePermission = true
        }
    }

    /**
     * 显示退出确认对话框
     */
    fun showExitConfirm() {
        // Confirm finishes the activity; cancel only closes the dialog and keeps the control
        // session open.
        MessageDialog.show(getString(R.string.common_tips),
                getString(R.string.remote_exit_confirm),
                getString( R.string.common_confirm),
                getString(R.string.common_cancel))
                .setOkButton(OnDialogButtonClickListener<MessageDialog> { _, _ ->
                    finish()
                    false
                })

    }
}
