/*
 * Zooms the camera around the stored point when invoked, in by 0.5 for type 0 and out by 0.5
 * otherwise. The argument is ignored.
 */
package com.android.youtao.cachito.ui.activity


class CameraZoomClickListener(val activity: CameraDetectionActivity,val xPoint:Float,val yPoint:Float,val type:Int) :Function1<Any, Unit>{

    override fun invoke(p1: Any) {
        when(type){
            0->{

                activity.adjustZoom(xPoint, yPoint,0.5f)
            }
            else->{
                activity.adjustZoom(xPoint, yPoint,-0.5f)
            }
        }
    }

}
