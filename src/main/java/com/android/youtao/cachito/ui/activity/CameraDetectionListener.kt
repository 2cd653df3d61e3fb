/*
 * Handles camera-detection screen events, with type picking the job. Type 1 toggles the zoom arrow
 * and relays out the zoom controls, 0 advances the four-step capture guide, and any other value
 * maps a ZoomState onto the zoom SeekBar. The guide keeps its position in the activity's
 * stepIndex. Each press moves one step and shows that step's dialog, until a press after the last
 * step hands off to the result screen.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import androidx.camera.core.ZoomState
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityCameraDetectionBinding
import com.android.youtao.cachito.utils.ActivityUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.orhanobut.logger.Logger
import dev.utils.app.ResourceUtils
import kotlin.ranges.coerceIn

class CameraDetectionListener(val activity: CameraDetectionActivity,val type:Int) :Function1<Any?,Unit>{

    override fun invoke(p1: Any?) {

        when(type){

            1->{
                val binding =(activity.binding as ActivityCameraDetectionBinding)
                binding.ivArrow.isSelected = !binding.ivArrow.isSelected
                activity.updateZoomLayout()
            }
            0->{
                // Once stepIndex has reached 4, the next press opens the result screen and closes
                // both the guide-start activity and this one.
                if (activity.stepIndex>=4){
                    activity.startActivity(Intent(activity,CameraDetectionResultActivity::class.java))
                    ActivityUtils.finishActivity(CameraDetectionGuideStartActivity::class.java)
                    activity.finish()
                }else{
                    // stepIndex is raised before the when, so the dialog shown is for the new
                    // step. From 3, a press shows the step 4 dialog and switches the button to the
                    // next-step label.
                    activity.stepIndex++
                    when(activity.stepIndex){
                        1->{
                            CustomDialog.show(CameraDetectionActivityShowSteps1Dialog1()).setCancelable(false).setAlign(CustomDialog.ALIGN.CENTER).maskColor = ResourceUtils.getColor(R.color.mask_color)
                            activity.binding.btnNext.text = activity.getString(R.string.camera_next_area)
                        }
                        2->{
                            CustomDialog.show(CameraDetectionActivityShowSteps2Dialog1()).setCancelable(false).setAlign(CustomDialog.ALIGN.CENTER).maskColor = ResourceUtils.getColor(R.color.mask_color)
                            activity.binding.btnNext.text = activity.getString(R.string.camera_next_area)
                        }
                        3->{
                            CustomDialog.show(CameraDetectionActivityShowSteps3Dialog1()).setCancelable(false).setAlign(CustomDialog.ALIGN.CENTER).maskColor = ResourceUtils.getColor(R.color.mask_color)
                            activity.binding.btnNext.text = activity.getString(R.string.camera_next_area)
                        }
                        4->{ //拍摄第4步
                            CustomDialog.show(CameraDetectionActivityShowSteps4Dialog1()).setCancelable(false).setAlign(CustomDialog.ALIGN.CENTER).maskColor = ResourceUtils.getColor(R.color.mask_color)
                            activity.binding.btnNext.text = activity.getString(R.string.camera_next_step)
                        }
                    }

                }
            }
            else->{
                val currentZoomLevel = p1 as ZoomState
                Logger.d("currentZoomLevel: ${currentZoomLevel.zoomRatio}")
                val minZoomRatio: Float = currentZoomLevel.minZoomRatio
                val maxZoomRatio: Float = currentZoomLevel.maxZoomRatio
                val zoomRatio = currentZoomLevel.zoomRatio
                // 计算缩放范围
                val zoomRange = maxZoomRatio - minZoomRatio
                // A camera with no zoom range has min equal to max, and this check keeps the
                // division below from dividing by zero. For example, min 1, max 5, ratio 2 and a
                // SeekBar max of 100 give (2 - 1) / 4 * 100 = 25. coerceIn then clamps the result
                // to 0..max.
                if (zoomRange > 0) {
                    // 将当前的 zoomRatio 转换为 SeekBar 的进度值
                    val zoomProgress = ((zoomRatio - minZoomRatio) / zoomRange) * ( activity.binding.seekBarZoom.max)
                    // 更新 SeekBar 的进度
                    activity.binding.seekBarZoom.progress = zoomProgress.toInt().coerceIn(0, activity.binding.seekBarZoom.max)
                }
            }
        }

    }

}
