/*
 * Binds the hint dialogs of the four hidden-camera steps. Each subclass pairs one step layout with
 * one hint string, and the shared onBind puts the hint in the view and makes confirm dismiss the
 * dialog. steps1Dialog hands out the binder for the first step.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import android.widget.TextView
import com.android.youtao.cachito.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Hint dialog of one detection step: the area to check, closed by its confirm button.
 */
open class CameraDetectionStepDialog(layoutId: Int, private val hintRes: Int) :
    OnBindView<CustomDialog>(layoutId) {
    /**
     * A null root view returns at once. The null-safe lookups skip any view a layout lacks, so
     * each step layout needs tv_content and tv_confirm for the hint and the close button to work.
     */
    override fun onBind(dialog: CustomDialog?, v: View?) {
        v ?: return
        v.findViewById<TextView>(R.id.tv_content)?.setText(hintRes)
        v.findViewById<View>(R.id.tv_confirm)?.setOnClickListener { dialog?.dismiss() }
    }
}

/**
 * The four steps differ only in their layout and hint string. A fifth step would be one more
 * subclass with its own pair.
 */
class CameraDetectionActivityShowSteps1Dialog1 :
    CameraDetectionStepDialog(R.layout.dialog_camera_detection_steps_1, R.string.camera_all_ac_vents)

class CameraDetectionActivityShowSteps2Dialog1 :
    CameraDetectionStepDialog(R.layout.dialog_camera_detection_steps_2, R.string.camera_all_bed_bathroom)

class CameraDetectionActivityShowSteps3Dialog1 :
    CameraDetectionStepDialog(R.layout.dialog_camera_detection_steps_3, R.string.camera_all_power_sockets)

class CameraDetectionActivityShowSteps4Dialog1 :
    CameraDetectionStepDialog(R.layout.dialog_camera_detection_steps_4, R.string.camera_all_smoke_detectors)

/** Hint of the first step, shown when the detection screen opens. */
fun steps1Dialog(): OnBindView<CustomDialog> = CameraDetectionActivityShowSteps1Dialog1()
