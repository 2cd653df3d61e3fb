/*
 * Shows the guide text for the hidden-camera check and opens CameraDetectionActivity from the
 * start button, while back only finishes this screen.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityCameraDetectionGuideStartBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick

/**
 * Guide before the hidden-camera check (device 123): how to check, then start.
 */
class CameraDetectionGuideStartActivity : BaseViewBindingActivity<ActivityCameraDetectionGuideStartBinding>() {

    override fun getViewBinding(): ActivityCameraDetectionGuideStartBinding =
        ActivityCameraDetectionGuideStartBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = getString(R.string.title_camera_detection)
        // The eight guide strings are joined with a blank line between each. List order is reading
        // order, so a new step means inserting its resource id at the right place here.
        binding.tvContent.text = listOf(
            R.string.guide_camera_detection_1, R.string.guide_camera_detection_2,
            R.string.guide_camera_detection_3, R.string.guide_camera_detection_4,
            R.string.guide_camera_detection_5, R.string.guide_camera_detection_6,
            R.string.guide_camera_detection_7, R.string.guide_camera_detection_8
        ).joinToString("\n\n") { getString(it) }
    }

    override fun initListener() {
        binding.ivBack.setOnDebouncedClick { finish() }
        binding.btnStart.setOnDebouncedClick {
            // This screen is not finished when the check starts, so leaving the check screen comes
            // back to this guide.
            startActivity(Intent(this, CameraDetectionActivity::class.java))
        }
    }
}
