/*
 * Builds a combined control screen for up to four devices whose integer ids come from the
 * launching intent, placing one control fragment and one mode fragment per device into fixed
 * containers and a badge image per device into a header row. `initView` first copies the intent
 * extras into the view model, so the fragments it then creates can find the device list, remote
 * flag and remote code there. In local mode it requests Bluetooth permissions and, once granted,
 * `connectBle` registers a BLE state listener whose updates are written into the badge view. In
 * remote mode permissions are skipped, the start-remote button is hidden and leaving the screen
 * needs confirmation. `onDestroy` shuts down the shared device managers in local mode only.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.enums.BLEConnectionState
import com.android.youtao.cachito.databinding.ActivityFreeConfigControlBinding
import com.android.youtao.cachito.databinding.ViewMbBadgeBinding
import com.android.youtao.cachito.ext.BLUETOOTH_PERMISSIONS
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.fragment.free.FreeConfigDcbFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigDxFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigMbFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeDcbFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeDxFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeMbFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeMzFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeSk4Fragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeSkFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeThFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeXgFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigMzFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigSk4Fragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigSkFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigThFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigXgFragment
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import com.bumptech.glide.Glide
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.orhanobut.logger.Logger
import dev.utils.app.ScreenUtils
import dev.utils.app.SizeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 四连控制
 */
class FreeConfigControlActivity : BaseViewBindingActivity<ActivityFreeConfigControlBinding>() {
    /**
     * Activity-scoped view model that carries device ids, remote settings, fragment lists and
     * computed widths; it is retained across configuration changes.
     */
    val viewModel: FreeConfigControlViewModel by viewModels()

    /**
     * Read on first use of `value`; a missing extras bundle or key gives false, so the screen
     * defaults to local mode.
     */
    private val remoteFlagLazy = lazy { intent.extras?.getBoolean("is_remote", false) ?: false }
    /**
     * A missing extras bundle or key gives an empty string.
     */
    private val remoteCodeLazy = lazy { intent.extras?.getString("remote_code", "") ?: "" }
    /**
     * A missing list gives an empty list, which leaves every container hidden and adds no
     * fragments. The result is copied into a new ArrayList.
     */
    private val deviceIdsLazy = lazy {
        ArrayList(intent.extras?.getIntegerArrayList("deviceIds") ?: arrayListOf())
    }

    /**
     * Set only for ids 25, 26 or 41 in local mode. If several such ids are present, only the last
     * inflated badge is kept, and BLE updates go to that one. Stays null otherwise, so every BLE
     * update is then skipped.
     */
    var mbBadgeBinding: ViewMbBadgeBinding? = null

    override fun getViewBinding(): ActivityFreeConfigControlBinding {
        return ActivityFreeConfigControlBinding.inflate(layoutInflater)
    }

    /**
     * The back button, the dispatcher callback and `onBackPressedSupport` all apply the same rule:
     * confirm in remote mode, finish at once otherwise.
     */
    override fun initListener() {
        binding.backBtn.setOnDebouncedClick {
            if (viewModel.isRemote) {
                showExitDialog()
            } else {
                finish()
            }
        }

        // Registered with the activity as lifecycle owner and enabled from the start, so system
        // back never falls through to the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.isRemote) {
                    showExitDialog()
                } else {
                    finish()
                }
            }
        })
        binding.tvStartRemote.setOnDebouncedClick(FreeConfigControlCallback(this, 0))
    }

    /**
     * The view model fields must be set before the fragments below are created and before
     * `connectBle`, which reads `isRemote`.
     */
    override fun initView() {
        viewModel.deviceIds = deviceIds
        viewModel.isRemote = remoteFlagLazy.value
        viewModel.remoteCode = remoteCodeLazy.value
        // Remote mode goes straight to `connectBle`, which only records the permission flag and
        // returns early.
        if (viewModel.isRemote) {
            connectBle()
        } else {
            XXPermissions.with(this)
                .permissions(BLUETOOTH_PERMISSIONS)
                .description(PermissionDescription())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String?>, all: Boolean) {
                        // A partial grant (`all` false) does nothing here, so BLE is not connected
                        // until the user returns from settings or reopens the screen.
                        if (all) {
                            Toast.makeText(
                                this@FreeConfigControlActivity,
                                getString(R.string.LocationBluetooth),
                                Toast.LENGTH_SHORT
                            ).show()
                            connectBle()
                        }
                    }

                    override fun onDenied(permissions: List<String?>, never: Boolean) {
                        // After the settings page closes, `onActivityResult` checks request code
                        // 1025 and connects if the permissions are now granted.
                        if (never) {
                            // 权限被永久拒绝，跳转到授权页面由用户手动开启
                            XXPermissions.startPermissionActivity(
                                this@FreeConfigControlActivity,
                                BLUETOOTH_PERMISSIONS
                            )
                        } else {
                            // 权限部分或全部被拒绝
                            Toast.makeText(
                                this@FreeConfigControlActivity,
                                getString(R.string.LocationBluetooth),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
        }

        // Ids with no matching entry in `App.getInstance().deviceItems`, or with a null or empty
        // badge URL, get no image.
        deviceIds.forEach {
            val deviceItem =
                App.getInstance().deviceItems.firstOrNull { deviceItem -> deviceItem.id == it }
            // A null `deviceItem` or icon gives null, which `takeIf` passes through, so the elvis
            // turns it into an empty string.
            val badgeUrl = deviceItem?.icon_xunzhang.takeIf { !it.isNullOrEmpty() } ?: ""
            if (badgeUrl.isNotEmpty()) {
                // In local mode, ids 25, 26 and 41 get the badge layout with a connection label
                // and progress bar for BLE feedback. In remote mode these ids get the plain round
                // image instead.
                if ((it == 26 || it == 25 || it == 41) && !remoteFlagLazy.value) {
                    // A throwaway FrameLayout is passed as the parent with attach false, so the
                    // root's XML layout params are built for a FrameLayout before the root is
                    // added to `layoutImage`.
                    mbBadgeBinding = ViewMbBadgeBinding.inflate(
                        LayoutInflater.from(this),
                        FrameLayout(this),
                        false
                    )
                    mbBadgeBinding?.let { binding ->
                        Glide.with(binding.iv)
                            .load(badgeUrl)
                            .into(binding.iv)
                        this.binding.layoutImage.addView(binding.root)
                    }
                } else {
                    // Plain badges are a 60dp square, centred, with 10dp on each side.
                    val layoutParams = FrameLayout.LayoutParams(
                        SizeUtils.dp2px(60f),
                        SizeUtils.dp2px(60f)
                    )
                    layoutParams.gravity = Gravity.CENTER
                    layoutParams.marginStart = SizeUtils.dp2px(10f)
                    layoutParams.marginEnd = SizeUtils.dp2px(10f)

                    val imageView = RoundedImageView(this)
                    imageView.setOval(true)
                    // The background is mutated and set to opaque black, so it shows behind the
                    // oval image while Glide loads or if the load fails.
                    imageView.mutateBackground(true)
                    imageView.setBackgroundColor(0xFF000000.toInt())
                    badgeUrl?.run {
                        Glide.with(imageView)
                            .load(this)
                            .into(imageView)
                    }
                    binding.layoutImage.addView(
                        imageView,
                        layoutParams
                    )
                }
            }
        }


        // 初始化控制器容器（每个设备一个）
        val controlContainers = listOf(
            binding.fragmentContainer1,
            binding.fragmentContainer2,
            binding.fragmentContainer3,
            binding.fragmentContainer4
        )
        // 默认全部隐藏，按设备数量显示
        controlContainers.forEach { it.visibility = View.GONE }

        // Shows the first n containers. For example, 3 ids show containers 1 to 3 and hide the
        // fourth, while 5 ids show all four.
        val maxControl = minOf(deviceIds.size, controlContainers.size)
        for (index in 0 until maxControl) {
            controlContainers[index].visibility = View.VISIBLE
        }

        // Several ids share one fragment class. Any id not listed falls back to the Th control
        // fragment, and each fragment receives its own id under "device_id".
        deviceIds.forEachIndexed { index, deviceId ->
            val controlFragment: Fragment = when (deviceId) {
                13 -> {
                    FreeConfigMzFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                22, 34, 35, 41 -> {
                    FreeConfigSkFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                38 -> {
                    FreeConfigSk4Fragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                32 -> {
                    FreeConfigDcbFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                14 -> {
                    FreeConfigDxFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                15, 33, 36, 47 -> {
                    FreeConfigThFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                24 -> {
                    FreeConfigXgFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                26, 25 -> {
                    FreeConfigMbFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                else -> {
                    FreeConfigThFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
            }

            // Added for every id, even past the fourth, so `controlFragments` can hold fragments
            // that are never attached; its indices still match `deviceIds`.
            viewModel.controlFragments.add(controlFragment)

            // 用容器 id 正确替换
            val containerId = when (index) {
                0 -> binding.fragmentContainer1.id
                1 -> binding.fragmentContainer2.id
                2 -> binding.fragmentContainer3.id
                3 -> binding.fragmentContainer4.id
                else -> null
            }
            containerId?.let {
                // `commitAllowingStateLoss` does not throw if the activity state is already saved.
                // Any other exception from the transaction is swallowed and leaves that container
                // empty.
                try {
                    supportFragmentManager.beginTransaction()
                        .replace(it, controlFragment)
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                    // 替换失败时忽略
                }
            }
        }

        // 初始化模式容器（每个设备一个）
        val modeContainers = listOf(
            binding.fragmentContainerMode1,
            binding.fragmentContainerMode2,
            binding.fragmentContainerMode3,
            binding.fragmentContainerMode4
        )
        // 默认全部隐藏，按设备数量显示
        modeContainers.forEach { it.visibility = View.GONE }

        val maxMode = minOf(deviceIds.size, modeContainers.size)
        for (index in 0 until maxMode) {
            modeContainers[index].visibility = View.VISIBLE
        }

        deviceIds.forEachIndexed { index, deviceId ->
            val modeFragment: Fragment = when (deviceId) {
                13 -> {
                    FreeConfigModeMzFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                22, 34, 35, 41 -> {
                    FreeConfigModeSkFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                38 -> {
                    FreeConfigModeSk4Fragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                32 -> {
                    FreeConfigModeDcbFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                14 -> {
                    FreeConfigModeDxFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                15, 33, 36, 47 -> {
                    FreeConfigModeThFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                24 -> {
                    FreeConfigModeXgFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                26, 25 -> {
                    FreeConfigModeMbFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
                else -> {
                    FreeConfigModeMzFragment().apply {
                        arguments = Bundle().apply { putInt("device_id", deviceId) }
                    }
                }
            }

            // Kept index-aligned with `deviceIds` and `controlFragments`, with the same over-four
            // behaviour.
            viewModel.modeFragments.add(modeFragment)

            val containerId = when (index) {
                0 -> binding.fragmentContainerMode1.id
                1 -> binding.fragmentContainerMode2.id
                2 -> binding.fragmentContainerMode3.id
                3 -> binding.fragmentContainerMode4.id
                else -> null
            }
            containerId?.let {
                try {
                    supportFragmentManager.beginTransaction()
                        .replace(it, modeFragment)
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                    // ignore if commit fails
                }
            }
        }

        // In remote mode the start-remote button is hidden.
        if (viewModel.isRemote) {
            binding.tvStartRemote.gone()
        }

        // Called after both fragment lists have been filled and the fragments committed.
        viewModel.getRandomHeartMode(deviceIds)

        // Computed off the main thread and delivered with `postValue`, so observers receive the
        // widths on the main thread. Example: a 1080px screen at density 3 gives fullWidth 1050.
        // Without id 14, both widths are 1050/4 − 24 = 238. With id 14, control is 1050/5 − 24 =
        // 186 and mode is 1050/3 − 24 = 326.
        lifecycleScope.launch(Dispatchers.IO) {
            val fullWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10f)
            val controlFragmentWidth =
                (if (deviceIds.contains(14)) fullWidth / 5f - SizeUtils.dp2px(8f) else fullWidth / 4f - SizeUtils.dp2px(8f)).toInt()
            val modeFragmentWidth =
                (if (deviceIds.contains(14)) fullWidth / 3f - SizeUtils.dp2px(8f) else fullWidth / 4f - SizeUtils.dp2px(8f)).toInt()
            viewModel.controlViewWidth.postValue(controlFragmentWidth)
            viewModel.modeViewWidth.postValue(modeFragmentWidth)
        }
    }

    /**
     * This is the return path from the permission settings page opened in `onDenied`. Other
     * request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1025) {
            if (isGrantedBlePermissions) {
                connectBle()
                Toaster.show(getString(R.string.permission_location_bluetooth_granted))
            } else {
                Toaster.show(getString(R.string.permission_location_bluetooth_not_granted))
            }
        }
    }

    /**
     * Uses the same remote-confirm rule as the back button and the dispatcher callback.
     */
    override fun onBackPressedSupport() {
        if (viewModel.isRemote) {
            showExitDialog()
        } else {
            finish()
        }
    }

    /**
     * In remote mode it returns early, leaving the shared managers and BLE untouched.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.d("FreeConfigControlActivity onDestroy ")
        if (viewModel.isRemote) return
        val model = viewModel
        // 逐项处理共享的 socketMap 后清空
        val socketMap = FreeConfigControlViewModel.deviceManagers
        socketMap.forEach { (_, manager) -> manager.shutdown() }
        socketMap.clear()
        // The BLE singleton is released only when a BLE-badged id (25, 26 or 41) was shown.
        if (model.deviceIds.contains(26) || model.deviceIds.contains(25) || model.deviceIds.contains(
                41
            )
        ) BLEConnect.getInstance().release()
    }

    /**
     * The permission flag is set before the remote check, so remote mode also reports permission
     * as granted. The listener is registered only when the list holds 25, 26 or 41.
     */
    fun connectBle() {
        viewModel.setHasBlePermission(true)
        if (viewModel.isRemote) return
        if (deviceIds.contains(26) || deviceIds.contains(25) || deviceIds.contains(41)) {
            BLEConnect.getInstance()
                .setOnConnectState(object : BLEConnect.OnConnectState {
                    override fun connectionState(state: BLEConnectionState, msg: String) {
                        // Scanning, connecting and connected show fixed localized texts. Any other
                        // state shows the message passed in by `BLEConnect`.
                        when (state) {
                            BLEConnectionState.SCANNING -> {
                                mbBadgeBinding?.tvConnecting?.text = getString(R.string.ble_searching)
                            }

                            BLEConnectionState.CONNECTING -> {
                                mbBadgeBinding?.tvConnecting?.text = getString(R.string.ble_connecting)
                            }

                            BLEConnectionState.CONNECTED -> {
                                mbBadgeBinding?.tvConnecting?.text = getString(R.string.mode_bluetooth_connected)
                            }

                            else -> {
                                mbBadgeBinding?.tvConnecting?.text = msg
                            }
                        }
                    }

                    // The reported power value is written directly as the progress, so its range
                    // is limited by the progress bar's max set in the layout. It is skipped if no
                    // badge was inflated.
                    override fun notifyDl(deviceMac: String?, currentDlPower: Int, bleName: String) {
                        mbBadgeBinding?.dlProgressBar?.progress = currentDlPower
                    }
                })
        }
    }

    /**
     * The property is declared after its first use in the source, but it is delegated to the lazy
     * above, so the intent is read on first access in `initView`.
     */
    val deviceIds by deviceIdsLazy

    /**
     * Confirming finishes the activity.
     */
    fun showExitDialog() {
        MessageDialog.show(
            getString(R.string.common_tips),
            getString(R.string.remote_exit_confirm),
            getString(R.string.common_confirm),
            getString(R.string.common_cancel)
        ).setOkButton { _, _ ->
            finish()
            false
        }
    }
}
