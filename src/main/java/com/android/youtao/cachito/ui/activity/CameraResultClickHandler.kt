/*
 * Click callback for the camera detection result screen: whichever mode it is built with, invoking
 * it closes the activity through finish().
 */
package com.android.youtao.cachito.ui.activity

import android.view.View

class CameraResultClickHandler(private val activity: CameraDetectionResultActivity, private val mode: Int) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (mode) {
            BACK_ACTION -> {
                activity.finish()
            }

            else -> {
                activity.finish()
            }
        }
    }

    companion object {
        const val BACK_ACTION = 0
    }
}
