/*
 * Builds MediaPipe pose landmarkers from a bundled model in VIDEO mode, detecting up to two poses,
 * and keeps the chosen delegate and a last-detection time alongside. createLandmarker returns a
 * new instance without storing it in landmarker, so isReady reflects only what is assigned to that
 * field. close releases the landmarker and clears pending posts, and notifyError runs onError on
 * the main thread.
 */
package com.android.youtao.cachito.ml.motion

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.core.Delegate
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarker

class PoseLandmarkerHelper(context: Context) {

    var onError: ((String) -> Unit)? = null

    private val appContext = context.applicationContext
    var landmarker: PoseLandmarker? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    var delegate: Delegate? = null
    var lastDetectionTime = -1L

    val isReady: Boolean
        get() = landmarker != null

    @Synchronized
    fun close() {
        landmarker?.close()
        landmarker = null
        delegate = null
        lastDetectionTime = -1L
        // Dropping queued posts stops errors reported before close from reaching onError
        // afterwards.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun createLandmarker(delegate: Delegate): PoseLandmarker {
        val baseOptions = BaseOptions.builder()
            .setModelAssetPath(MODEL_ASSET_PATH)
            .setDelegate(delegate)
            .build()

        val options = PoseLandmarker.PoseLandmarkerOptions.builder()
            .setBaseOptions(baseOptions)
            .setRunningMode(RunningMode.VIDEO)
            .setNumPoses(2)
            .setMinPoseDetectionConfidence(0.5f)
            .setMinPosePresenceConfidence(0.4f)
            .setMinTrackingConfidence(0.4f)
            .build()

        // The delegate is recorded only after creation succeeds, so a throwing createFromOptions
        // leaves it unchanged.
        return PoseLandmarker.createFromOptions(appContext, options).also {
            this@PoseLandmarkerHelper.delegate = delegate
        }
    }

    fun notifyError(message: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onError?.invoke(message)
        } else {
            mainHandler.post {
                onError?.invoke(message)
            }
        }
    }

    companion object {
        private const val MODEL_ASSET_PATH = "pose_landmarker_lite.task"
    }
}
