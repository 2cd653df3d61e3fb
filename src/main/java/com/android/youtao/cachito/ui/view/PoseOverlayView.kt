/*
 * Draws a stick-figure pose over a region of the view from 33 normalized landmarks. update stores
 * the list and invalidates, and setContentRect supplies the target rectangle. onDraw maps each
 * landmark's x and y from 0..1 into that rectangle, joins the listed index pairs into one path
 * drawn with a single call, then draws dots for a subset of indices. Nothing is drawn until a
 * non-empty rect is set and a list of exactly 33 landmarks is present.
 */
package com.android.youtao.cachito.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.android.youtao.cachito.R
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark

import dev.utils.app.ResourceUtils
import dev.utils.app.SizeUtils

/**
 * 火柴人绘制板——接收 33 点归一化关键点，绘制骨架。
 */
class PoseOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Null means there is nothing to draw. clear sets it back and invalidates only if a pose was
     * shown.
     */
    private var landmarks: List<NormalizedLandmark>? = null

    private val lineColor = ResourceUtils.getColor(R.color.primary_color)
    private val pointColor = 0xFFFFFFFF.toInt()

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    // 绘制区域，由外部通过 setContentRect 设置；为空时不绘制。
    private val contentRect = RectF()

    // 复用 Path:不在 onDraw 里 new
    private val linePath = Path()

    fun update(landmarks: List<NormalizedLandmark>?) {
        this.landmarks = landmarks
        invalidate()
    }

    fun clear() {
        if (landmarks != null) {
            landmarks = null
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pose = landmarks ?: return
        // A list of any other size is skipped whole rather than drawn in part.
        if (pose.size != LANDMARK_COUNT) return
        if (contentRect.isEmpty) return

        val w = contentRect.width()
        val h = contentRect.height()

        // Stroke width is converted from dp again on every draw.
        linePaint.strokeWidth = SizeUtils.dp2px(LINE_WIDTH_DP).toFloat()
        linePaint.color = lineColor

        // 骨架连线
        var pathStarted = false
        // Every passing segment is added to one path as its own moveTo/lineTo pair, so a single
        // drawPath renders all bones.
        for ((from, to) in POSE_CONNECTIONS) {
            val pa = pose.getOrNull(from) ?: continue
            val pb = pose.getOrNull(to) ?: continue
            // A landmark without a visibility value counts as fully visible. A segment is dropped
            // if either end is below the threshold.
            if (pa.visibility().orElse(1f).toFloat() < VISIBILITY_THRESHOLD) continue
            if (pb.visibility().orElse(1f).toFloat() < VISIBILITY_THRESHOLD) continue
            // The path is reset only once a segment passes. If none pass, no lines are drawn this
            // frame.
            if (!pathStarted) {
                linePath.reset()
                pathStarted = true
            }
            // Maps normalized coordinates into the rect: x 0.5 with left 100 and width 400 lands
            // at 300.
            linePath.moveTo(contentRect.left + pa.x() * w, contentRect.top + pa.y() * h)
            linePath.lineTo(contentRect.left + pb.x() * w, contentRect.top + pb.y() * h)
        }
        if (pathStarted) {
            canvas.drawPath(linePath, linePaint)
        }

        // 关键点
        pointPaint.color = pointColor
        // Only these indices get dots. Other landmarks, such as 0 to 10, appear only as line ends.
        for (idx in KEY_POINTS) {
            val p = pose.getOrNull(idx) ?: continue
            if (p.visibility().orElse(1f).toFloat() < VISIBILITY_THRESHOLD) continue
            canvas.drawCircle(
                contentRect.left + p.x() * w,
                contentRect.top + p.y() * h,
                SizeUtils.dp2px(POINT_RADIUS_DP).toFloat(),
                pointPaint
            )
        }
    }

    /** 设置有效绘制区域(View 坐标系),未设置时不绘制 */
    fun setContentRect(rect: RectF) {
        // Copies the rect's values. They take effect on the next onDraw, since no invalidate
        // happens here.
        contentRect.set(rect)
    }

    companion object {
        private const val LINE_WIDTH_DP = 2.5f
        private const val POINT_RADIUS_DP = 3f
        /**
         * A visibility below this hides both the point's dot and every line touching it.
         */
        private const val VISIBILITY_THRESHOLD = 0.4f
        private const val LANDMARK_COUNT = 33

        // 关节点索引(MediaPipe Pose 33 点)
        private val KEY_POINTS = intArrayOf(11, 12, 13, 14, 15, 16, 23, 24, 25, 26, 27, 28)

        // 骨架连线(关键点索引对)
        private val POSE_CONNECTIONS: Array<Pair<Int, Int>> = arrayOf(
            0 to 1, 1 to 2, 2 to 3, 3 to 7,
            0 to 4, 4 to 5, 5 to 6, 6 to 8,
            9 to 10,
            11 to 12, 11 to 13, 13 to 15,
            15 to 17, 15 to 19, 15 to 21, 17 to 19,
            12 to 14, 14 to 16,
            16 to 18, 16 to 20, 16 to 22, 18 to 20,
            11 to 23, 12 to 24, 23 to 24,
            23 to 25, 24 to 26, 25 to 27, 26 to 28,
            27 to 29, 28 to 30, 29 to 31, 30 to 32,
            27 to 31, 28 to 32
        )
    }
}
