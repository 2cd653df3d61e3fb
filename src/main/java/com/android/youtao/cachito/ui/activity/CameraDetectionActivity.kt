package com.android.youtao.cachito.ui.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.widget.SeekBar
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.FocusMeteringAction
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityCameraDetectionBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission

/**
 * Hidden-camera check: the back camera's preview with zoom, walked through four areas of the room
 * (each step opens with a hint dialog), then the result screen.
 */
class CameraDetectionActivity : BaseViewBindingActivity<ActivityCameraDetectionBinding>() {

    /** Area being checked, 1..4. */
    var stepIndex = 1
    var camera: Camera? = null
    var cameraInfo: CameraInfo? = null
    var cameraControl: CameraControl? = null

    override fun getViewBinding(): ActivityCameraDetectionBinding =
        ActivityCameraDetectionBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnNext.text = getString(R.string.camera_next_area)
        updateZoomLayout()
        XXPermissions.with(this)
            .permission(CAMERA_PERMISSION)
            .description(PermissionDescription(getString(R.string.camera_permission_desc)))
            .request(MultiActionCallback(this, 0))
        // The first area's hint shows once the screen is laid out.
        binding.root.post(ActivityRunnable(this, 1))
    }

    override fun initListener() {
        binding.ivBack.setOnDebouncedClick { finish() }
        binding.btnNext.setOnDebouncedClick(CameraDetectionListener(this, 0))
        binding.ivArrow.setOnDebouncedClick(CameraDetectionListener(this, 1))
        binding.ivZoomAdd.setOnDebouncedClick {
            CameraZoomClickListener(this, binding.previewView.width / 2f, binding.previewView.height / 2f, 0).invoke(it)
        }
        binding.ivZoomReduce.setOnDebouncedClick {
            CameraZoomClickListener(this, binding.previewView.width / 2f, binding.previewView.height / 2f, 1).invoke(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1025 && CAMERA_PERMISSION.isGrantedPermission(this)) {
            startCamera()
        }
    }

    /** Binds the preview to this screen; ActivityTaskRunnable(0) runs once the provider is ready. */
    fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener(ActivityTaskRunnable(0, future, this), ContextCompat.getMainExecutor(this))
    }

    /** Follows the camera's zoom on the bar, and sets the zoom from the bar. */
    fun setupZoomControls() {
        cameraInfo?.zoomState?.observe(this, Observer(CameraDetectionListener(this, 2)))
        binding.seekBarZoom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) cameraControl?.setLinearZoom(progress.toFloat() / seekBar.max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** The zoom bar shows while the arrow is selected. */
    fun updateZoomLayout() {
        binding.layoutZoom.isVisible = binding.ivArrow.isSelected
    }

    /** Changes the zoom ratio by [delta] (kept in the camera's range) and focuses at (x, y). */
    fun adjustZoom(x: Float, y: Float, delta: Float) {
        val control = cameraControl ?: return
        val state = cameraInfo?.zoomState?.value ?: return
        control.setZoomRatio((state.zoomRatio + delta).coerceIn(state.minZoomRatio, state.maxZoomRatio))
        val point = binding.previewView.meteringPointFactory.createPoint(x, y)
        control.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
    }
}

/** The camera permission (the XXPermissions stand-in's PermissionLists has no camera entry). */
private val CAMERA_PERMISSION = object : IPermission {
    override fun getPermissionName(): String = Manifest.permission.CAMERA

    override fun getRequestName(): String = Manifest.permission.CAMERA

    override fun isGrantedPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
