package com.android.youtao.cachito.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Draws one or more strength waveforms (values 0..100) as lines across the view, one colour each.
 */
class MultiWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val colors = intArrayOf(Color.parseColor("#E84C88"), Color.parseColor("#A7846E"))
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val path = Path()
    private var waves: List<List<Int>> = emptyList()

    fun setMultiWaveData(data: List<List<Int>>) {
        waves = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        if (w <= 0 || h <= 0) return
        waves.forEachIndexed { index, wave ->
            if (wave.isEmpty()) return@forEachIndexed
            paint.color = colors[index % colors.size]
            path.reset()
            val step = if (wave.size > 1) w.toFloat() / (wave.size - 1) else 0f
            wave.forEachIndexed { i, value ->
                val x = paddingLeft + i * step
                val y = paddingTop + h * (1f - value.coerceIn(0, 100) / 100f)
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            canvas.drawPath(path, paint)
        }
    }
}
