/*
 * An image view the user drags by its own touch: on down it stores the finger offset from the view
 * position, on each move it sets x and y to keep that offset, and reports the new position to a
 * listener, which also hears when the drag ends or is cancelled.
 */
package com.android.youtao.cachito.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

class DraggableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var lastX = 0f
    private var lastY = 0f

    init {
        // 允许触摸事件
        isClickable = true
    }

    interface MoveListener{
        fun move(imageView: DraggableImageView,x:Float,y:Float)
        fun cancel()
    }

    fun setMoveListener(moveListener: MoveListener) {
        this.moveListener = moveListener
    }

    private var moveListener: MoveListener?=null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录触摸起始点
                lastX = event.rawX - x
                lastY = event.rawY - y
            }
            MotionEvent.ACTION_MOVE -> {
                // 计算新的位置
                val newX = event.rawX - lastX
                val newY = event.rawY - lastY
                Log.e("onTouchEvent",newX.toString()+"==="+newY)
                // 设置新的位置
                x = newX
                y = newY

                moveListener?.move(this,x,y)
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL->{
                Log.e("onTouchEvent抬起","抬起")
                moveListener?.cancel()
            }
        }
        // Every event is consumed, so a parent or a click listener does not receive these touches.
        return true
    }
}
