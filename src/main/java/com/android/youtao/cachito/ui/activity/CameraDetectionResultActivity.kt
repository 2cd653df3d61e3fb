/*
 * Shows the closing advice of the hidden-camera check as one block of text. Both buttons go
 * through CameraResultClickHandler: back uses BACK_ACTION and confirm uses kind 1.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityCameraDetectionResultBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick

/**
 * End of the hidden-camera check: what to look at when something seemed abnormal.
 */
class CameraDetectionResultActivity : BaseViewBindingActivity<ActivityCameraDetectionResultBinding>() {

    override fun getViewBinding(): ActivityCameraDetectionResultBinding =
        ActivityCameraDetectionResultBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = getString(R.string.title_camera_detection)
        // Nine result strings are joined with blank lines between them, in the order they appear
        // on screen. Adding or removing advice only changes this list.
        binding.tvContent.text = listOf(
            R.string.result_camera_detection_1, R.string.result_camera_detection_2,
            R.string.result_camera_detection_3, R.string.result_camera_detection_4,
            R.string.result_camera_detection_5, R.string.result_camera_detection_6,
            R.string.result_camera_detection_7, R.string.result_camera_detection_8,
            R.string.result_camera_detection_9
        ).joinToString("\n\n") { getString(it) }
    }

    override fun initListener() {
        // What each button does is decided inside CameraResultClickHandler. The two buttons differ
        // only by the second argument passed here.
        binding.ivBack.setOnDebouncedClick(CameraResultClickHandler(this, CameraResultClickHandler.BACK_ACTION))
        binding.btnConfirm.setOnDebouncedClick(CameraResultClickHandler(this, 1))
    }
}
