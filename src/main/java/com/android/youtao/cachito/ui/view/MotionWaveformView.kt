/*
 * Plots a scrolling trace of values in [-1, 1] held in a fixed-size ring buffer. addSample clamps
 * each value, writes it at head, advances head modulo CAPACITY, grows count up to CAPACITY and
 * invalidates. onDraw then walks the buffer from oldest to newest, so the newest sample always
 * sits at the right padding edge and older ones slide left. A gradient fill between the trace and
 * the center line, a moving vertical grid and a dot on the newest point are drawn in the same
 * pass.
 */
package com.android.youtao.cachito.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.android.youtao.cachito.R

import dev.utils.app.ResourceUtils
import dev.utils.app.SizeUtils

/**
 * 动作波形视图：以环形缓冲保存最近的样本（范围 [-1, 1]，中心线对应 0 值），从右向左滚动绘制。
 */
class MotionWaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Ring buffer. Only the count slots that end just before head hold live samples.
     */
    private val samples = FloatArray(CAPACITY)
    /**
     * Index of the next slot to write. The newest sample is at head - 1, wrapped around.
     */
    private var head = 0
    private var count = 0

    // 波形振幅放大系数
    private val gain = 1.6f

    private val waveColor = ResourceUtils.getColor(R.color.primary_color)
    private val gridColor = ResourceUtils.getColor(R.color.text_color_3)

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = waveColor
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
        color = gridColor
        alpha = 60
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = waveColor
    }

    private val wavePath = Path()
    private val fillPath = Path()
    private var fillShader: LinearGradient? = null
    private var shaderHeight: Float = 0f

    /**
     * Replaces the top byte of an ARGB color with alpha, clamped to 0..255 first, and keeps the
     * RGB bits unchanged.
     */
    private fun withAlpha(color: Int, alpha: Int): Int {
        val a = alpha.coerceIn(0, 255)
        return color and 0x00FFFFFF or (a shl 24)
    }

    /**
     * 追加一个新的样本
     * @param value 样本值，会被限制在 [-1, 1]
     */
    fun addSample(value: Float) {
        // 限制在 [-1, 1]
        samples[head] = value.coerceIn(-1f, 1f)
        // After 600 writes head wraps to 0, and from then on each write overwrites the oldest
        // slot.
        head = (head + 1) % CAPACITY
        if (count < CAPACITY) count++
        invalidate()
    }

    /**
     * Old values stay in the array. Resetting count is enough because onDraw only reads count
     * slots.
     */
    fun clear() {
        if (count > 0) {
            head = 0
            count = 0
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat() - paddingLeft - paddingRight
        val height = height.toFloat() - paddingTop - paddingBottom
        if (width <= 0f || height <= 0f) return

        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = left + width
        val bottom = top + height
        val centerY = top + height / 2f
        // Peak height leaves a 4 dp margin. A sample is drawn at centerY - value * gain * amp, so
        // with amp 100 a value of 0.5 sits 80 px above the center.
        val amp = height / 2f - SizeUtils.dp2px(4f)

        // 绘制中心基准线
        canvas.drawLine(left, centerY, right, centerY, gridPaint)

        // 竖向流动网格
        if (count > 1) {
            val gridInterval = 20
            var last = head % gridInterval
            if (last == 0) last = gridInterval
            var x = right
            while (last < count) {
                x = right - last * width / CAPACITY
                canvas.drawLine(x, top, x, bottom, gridPaint)
                last += gridInterval
            }
        }

        // A path needs at least two points. A non-positive amp means the view is too short for the
        // 4 dp margin.
        if (count < 2 || amp <= 0f) return

        wavePath.reset()
        fillPath.reset()
        var first = true
        // Spacing chosen so a full buffer of 600 samples spans exactly from left to right.
        val step = width / (CAPACITY - 1f)
        val endIndex = (head + CAPACITY - 1) % CAPACITY
        // Oldest live slot. Head 5 with count 600 gives 5, and head 5 with count 5 gives 0.
        val startIndex = (head + CAPACITY - count) % CAPACITY
        // Right-aligns the trace, so while the buffer is only partly filled the left part of the
        // view stays empty.
        val startX = right - step * (count - 1)

        for (i in 0 until count) {
            val index = (startIndex + i) % CAPACITY
            val x = startX + step * i
            // y 轴向下，取反让正值向上
            val y = centerY - samples[index] * gain * amp
            if (first) {
                wavePath.moveTo(x, y)
                fillPath.moveTo(x, centerY) // 填充从基准线开始
                fillPath.lineTo(x, y)
                first = false
            } else {
                wavePath.lineTo(x, y)
                fillPath.lineTo(x, y)
            }
        }

        // 闭合填充区域回落到中线
        fillPath.lineTo(startX + step * (count - 1), centerY)
        fillPath.close()

        // 创建或复用渐变
        if (fillShader == null || shaderHeight != height) {
            // Rebuilt only when the content height changes. The gradient fades from alpha 90 at
            // the top to alpha 30 at the bottom.
            fillShader = LinearGradient(
                0f, top, 0f, bottom,
                withAlpha(waveColor, 90),
                withAlpha(waveColor, 30),
                Shader.TileMode.CLAMP
            )
            shaderHeight = height
        }
        fillPaint.shader = fillShader
        canvas.drawPath(fillPath, fillPaint)

        // 绘制波形线
        wavePath.let {
            wavePaint.strokeWidth = SizeUtils.dp2px(1.5f).toFloat()
            canvas.drawPath(it, wavePaint)
        }

        // endIndex is the newest sample, the same point the loop ended on, so the dot sits on the
        // end of the line.
        val currentValue = samples[endIndex]
        val lastX = startX + step * (count - 1)
        val lastY = centerY - currentValue * gain * amp
        dotPaint.alpha = 255
        canvas.drawCircle(lastX, lastY, SizeUtils.dp2px(2.5f).toFloat(), dotPaint)
        
        // 外发光圈
        dotPaint.alpha = 80
        // A larger translucent circle drawn over the solid dot forms the glow.
        canvas.drawCircle(lastX, lastY, SizeUtils.dp2px(5f).toFloat(), dotPaint)
        dotPaint.alpha = 255
    }

    companion object {
        private const val CAPACITY = 600
        private const val GRID_INTERVAL = 20
    }
}
