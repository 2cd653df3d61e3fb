/*
 * Provides the remote-session screen for one device. initView reads the device id from the intent,
 * shows the device's name and starts the Bluetooth permission flow. initListener connects the
 * buttons to RemoteActionHandler instances by action code. observeRemoteResult queries the view
 * model with remoteCode and skips the query once the activity is paused or ending; looperJob keeps
 * the delayed re-poll. Every back press goes through confirmExit, which asks for confirmation only
 * when a remote code exists.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityRemoteBinding
import com.android.youtao.cachito.ext.BLUETOOTH_PERMISSIONS
import com.android.youtao.cachito.ext.BLUETOOTH_REQUEST_DESC
import com.android.youtao.cachito.ext.getDeviceNameById
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.android.youtao.cachito.viewmodels.DeviceControlViewModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import dev.utils.app.ClipboardUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class RemoteActivity : BaseViewBindingActivity<ActivityRemoteBinding>() {

    /**
     * Comes from the "deviceId" intent extra and falls back to DEFAULT_CODE (0) when that extra is
     * missing.
     */
    @JvmField
    var deviceId = 0
    val viewModel: DeviceControlViewModel by viewModels()
    /**
     * Holds the most recently scheduled delayed poll, and each new schedule replaces it.
     */
    var looperJob: Job? = null
    /**
     * An empty value makes confirmExit finish at once without a dialog.
     */
    @JvmField
    var remoteCode = ""
    /**
     * Volatile, so a write from another thread is visible to the check in observeRemoteResult.
     */
    @Volatile
    var isPaused = false

    override fun getViewBinding(): ActivityRemoteBinding =
        ActivityRemoteBinding.inflate(layoutInflater)

    override fun initView() {
        deviceId = intent.getIntExtra("deviceId", DEFAULT_CODE)
        binding.deviceName.text = getDeviceNameById(deviceId)
        if (isGrantedBlePermissions) {
            requestBlePermissions()
        } else {
            MessageDialog.show(
                getString(R.string.common_permission_request),
                BLUETOOTH_REQUEST_DESC,
                getString(R.string.common_go_authorize),
                getString(R.string.common_cancel)
            ).setOkButton { _, _ ->
                requestBlePermissions()
                false
            }
        }
        (binding as ActivityRemoteBinding).btnCloseRemote.gone()
    }
    /**
     * Sends back presses to the same confirmExit path as the dispatcher callback registered in
     * initListener.
     */
    override fun onBackPressedSupport() {
        confirmExit()
    }

    fun observeRemoteResult() {
        // Stops registering new observers once the activity is paused, finishing or destroyed, so
        // the polling chain ends there.
        if (isPaused || isFinishing || isDestroyed) return
        viewModel.getRemoteCommand(remoteCode)
            .observe(this, RemoteActionHandler(this, 0))
    }
    /**
     * 遥控查询相关
     */
    private fun handleRemoteResult(result: RemoteResult?) {
        // A Failure shows its message and stops polling. Any other result, null included,
        // schedules another query 5 s (5000 ms) later and stores it in looperJob.
        when (result) {
            is RemoteResult.Failure -> {
                Toaster.show(result.msg)
            }

            else -> {
                // 未结束时稍后再次查询
                looperJob = lifecycleScope.launch {
                    looperRemoteCoroutine(5.seconds.inWholeMilliseconds)
                }
            }
        }

    }
    /**
     * 蓝牙权限申请结果
     */
    private fun MultiActionCallback(activity: RemoteActivity): OnPermissionCallback = object : OnPermissionCallback {

        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        }

        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
            // XXPermissions sets never to true for a permanent denial, and in that case only the
            // system settings page can grant the permission.
            if (never) {
                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                XXPermissions.startPermissionActivity(activity, permissions)
            } else {
                Toaster.show(getString(R.string.common_permission_fail))
            }
        }
    }

    /**
     * 请求蓝牙权限
     */
    fun requestBlePermissions() {
        // The PermissionDescription interceptor is attached to the request, and the callback built
        // by MultiActionCallback receives the result.
        XXPermissions
            .with(this)
            .permissions(BLUETOOTH_PERMISSIONS)
            .interceptor(PermissionDescription())
            .request(MultiActionCallback(this))
    }

    /**
     * 请求蓝牙权限后返回
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The super call runs first so that the base class still gets the result.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only this request code is handled and all others are ignored. When it returns, a
            // toast appears if the Bluetooth permissions are still missing.
            1025 -> {
                if (!isGrantedBlePermissions) {
                    Toaster.show(getString(R.string.ble_location_bt_denied))
                }
            }
        }
    }

    fun confirmExit() {
        // With no remote code the activity exits immediately; otherwise it exits only when OK is
        // pressed in the dialog.
        if (remoteCode.isEmpty()) finish()
        else MessageDialog.show(
            getString(R.string.common_tips), getString(R.string.remote_exit_confirm),
            getString(R.string.common_confirm),
            getString(R.string.common_cancel)
        ).setOkButton { _, _ ->
            finish()
            false
        }

    }


    private companion object {
        /**
         * Fallback deviceId used when the intent has no "deviceId" extra.
         */
        const val DEFAULT_CODE = 0
    }

    /**
     * Each debounced click creates a new RemoteActionHandler with that button's action code and
     * calls it with the clicked view.
     */
    override fun initListener() {
        (binding as ActivityRemoteBinding).btnCloseRemote.setOnDebouncedClick { RemoteActionHandler(this, 3)(it) }
        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // intercepts every back press while the activity is alive.
        onBackPressedDispatcher.addCallback(this,
            object:  OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                confirmExit()
            }
        })
        (binding as ActivityRemoteBinding).sendRemoteBtn.setOnDebouncedClick { RemoteActionHandler(this, 1)(it) }
        (binding as ActivityRemoteBinding).joinRemoteBtn.setOnDebouncedClick { RemoteActionHandler(this, 4)(it) }
        (binding as ActivityRemoteBinding).tvRemoteNum.setOnClickListener {
            // This click, unlike the others, has no debounce, so each tap copies remoteCode and
            // shows the toast again.
            ClipboardUtils.copyText(remoteCode)
            Toaster.show(getString(R.string.gift_code_copied))
        }
        (binding as ActivityRemoteBinding).backBtn.setOnDebouncedClick { RemoteActionHandler(this, 5)(it) }
    }
}
