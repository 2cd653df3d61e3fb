package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.helper.PictureSelectorHelper
import com.orhanobut.logger.Logger

/**
 * Handlers of the video motion screen. Action 0 receives a PoseLandmarker error message; 1 and 2
 * pick a video; 3 and 5 toggle playback of a loaded video; 4 resumes playback.
 */
class VideoMotionHandler(
    private val activity: VideoMotionActivity,
    private val action: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (action) {
            0 -> {
                Logger.e("PoseLandmarker error: $arg")
            }

            1, 2 -> {
                // The picked video comes back through MultiActionCallback.onResult.
                PictureSelectorHelper.openVideoPicker(activity, MultiActionCallback(activity, 10))
            }

            4 -> {
                if (activity.hasVideoLoaded) activity.player?.play()
            }

            else -> {
                val player = activity.player ?: return
                if (!activity.hasVideoLoaded) return
                if (player.isPlaying) player.pause() else player.play()
            }
        }
    }
}
