/*
 * A custom drawn seek bar that lays out a rounded track, a filled progress segment and a circular
 * thumb, horizontal or vertical, and can draw a label on the thumb. Styled attributes are read
 * once in init through the same property setters used at runtime, so every assignment updates its
 * Paint and calls invalidate. Drawing and touch handling both take the track as the view size
 * minus padding minus one thumb diameter, so a touched position and the thumb drawn for that
 * progress fall at the same point. Touches go through onTouchEvent, are turned into progress and
 * reported to the listener.
 */
package com.android.youtao.cachito.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.android.youtao.cachito.R

import kotlin.ranges.coerceAtLeast

/**
 * Defaults to the AppCompat seek bar style attribute, so theme values for that style reach the
 * View constructor unless a caller passes another.
 */
class CustomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : View(context, attrs, defStyleAttr) {

    enum class Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * onProgressChanged fires on every progress assignment, while the start and stop callbacks
     * fire only from onTouchEvent.
     */
    interface OnSeekBarChangeListener {
        fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: CustomSeekBar)
        fun onStopTrackingTouch(seekBar: CustomSeekBar)
    }

    var min: Int = 0
        set(value) {
            field = value
            // Re-clamps the current progress into the new range, and that assignment also notifies
            // the listener; coerceIn throws if the new min is above max.
            progress = progress.coerceIn(value, max)
            invalidate()
        }
    var max: Int = 100
        set(value) {
            field = value
            progress = progress.coerceIn(min, value)
            invalidate()
        }
    /**
     * Every assignment is clamped to min..max and reported with fromUser true, whether it comes
     * from a touch, from init or from the min and max setters.
     */
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(min, max)
            invalidate()
            onProgressChangeListener?.onProgressChanged(this, field, true)
        }
    /**
     * requestLayout is needed here as well as invalidate, because onMeasure swaps which axis uses
     * thumbSize.
     */
    var orientation: Orientation = Orientation.HORIZONTAL
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    var showProgressText: Boolean = true
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Kept in step with progressTextPaint, which applyFittedTextSize may shrink for a while during
     * a draw.
     */
    var progressTextSize: Float = 38f
        set(value) {
            field = value
            progressTextPaint.textSize = value
            invalidate()
        }
    var progressTextColor: Int = Color.WHITE
        set(value) {
            field = value
            progressTextPaint.color = value
            invalidate()
        }
    var progressColor: Int = Color.BLUE
        set(value) {
            field = value
            progressPaint.color = value
            invalidate()
        }
    var background: Int = Color.GRAY
        set(value) {
            field = value
            backgroundPaint.color = value
            invalidate()
        }
    var thumbColor: Int = Color.RED
        set(value) {
            field = value
            thumbPaint.color = value
            invalidate()
        }
    /**
     * Only invalidates without relayout, even though onMeasure uses thumbSize for the cross axis
     * size.
     */
    var thumbSize: Float = 30f
        set(value) {
            field = value
            invalidate()
        }
    /**
     * When set through setThumbText, it is drawn on the thumb in place of the progress number.
     */
    private var thumbText: String? = null

    private val backgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val progressPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val thumbPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val progressTextPaint: Paint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    /**
     * Updated on every draw to the thumb and filled track bounds.
     */
    private var thumbRect: RectF = RectF()
    private var progressRect: RectF = RectF()

    var onProgressChangeListener: OnSeekBarChangeListener? = null

    /**
     * Copies the property defaults into the paints first, because the setters below only touch a
     * paint when an attribute changes that value through them.
     */
    init {
        backgroundPaint.color = background
        progressPaint.color = progressColor
        thumbPaint.color = thumbColor
        progressTextPaint.color = progressTextColor
        progressTextPaint.textSize = progressTextSize

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar, 0, 0)
        try {
            val minAttr = typedArray.getInteger(R.styleable.CustomSeekBar_min, min)
            // If the styled min is above the current max, max is read first so that the min setter
            // does not call coerceIn with a lower bound above its upper bound and throw.
            if (minAttr > max) max = typedArray.getInteger(R.styleable.CustomSeekBar_max, max)
            min = minAttr
            max = typedArray.getInteger(R.styleable.CustomSeekBar_max, max)
            progress = typedArray.getInteger(R.styleable.CustomSeekBar_progress, progress)
            // Enum value 0 maps to horizontal and 1 to vertical; any other value keeps the current
            // orientation.
            orientation = when (typedArray.getInt(R.styleable.CustomSeekBar_orientation, 0)) {
                0 -> Orientation.HORIZONTAL
                1 -> Orientation.VERTICAL
                else -> orientation
            }
            showProgressText = typedArray.getBoolean(R.styleable.CustomSeekBar_showProgressText, showProgressText)
            progressTextSize = typedArray.getDimension(R.styleable.CustomSeekBar_progressTextSize, progressTextSize)
            progressTextColor = typedArray.getColor(R.styleable.CustomSeekBar_progressTextColor, progressTextColor)
            progressColor = typedArray.getColor(R.styleable.CustomSeekBar_progressColor, progressColor)
            background = typedArray.getColor(R.styleable.CustomSeekBar_backgroundColor, background)
            thumbColor = typedArray.getColor(R.styleable.CustomSeekBar_thumbColor, thumbColor)
            thumbSize = typedArray.getDimension(R.styleable.CustomSeekBar_thumbSize, thumbSize)
        } finally {
            // Recycled in finally so the TypedArray is returned even if a getter throws.
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The cross axis asks for one thumb diameter, and the main axis asks only for the
        // suggested minimum, so a wrap_content main axis can collapse unless a minimum size is
        // set.
        var desiredWidth = when (orientation) {
            Orientation.HORIZONTAL -> suggestedMinimumWidth
            Orientation.VERTICAL -> thumbSize.toInt()
        }
        var desiredHeight = when (orientation) {
            Orientation.HORIZONTAL -> thumbSize.toInt()
            Orientation.VERTICAL -> suggestedMinimumHeight
        }

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // EXACTLY takes the parent size, AT_MOST caps the wish at the parent size, and UNSPECIFIED
        // keeps the wish.
        desiredWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> desiredWidth.coerceAtMost(widthSize)
            else -> desiredWidth
        }

        desiredHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> desiredHeight.coerceAtMost(heightSize)
            else -> desiredHeight
        }

        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    /**
     * Shrinks the paint in place so the text fits in maxWidth, but never below 60% of the current
     * size, and returns the size from before the change so the caller can restore it after
     * drawing. Example: size 38, text 40 wide, maxWidth 26 gives 26 / 40 * 38 = 24.7, above the
     * floor of 22.8, so 24.7 is used.
     */
    private fun applyFittedTextSize(text: String, maxWidth: Float): Float {
        val originalTextSize = progressTextPaint.textSize
        if (maxWidth <= 0f) return originalTextSize

        val textWidth = progressTextPaint.measureText(text)
        if (textWidth <= maxWidth) return originalTextSize

        progressTextPaint.textSize = (maxWidth / textWidth * originalTextSize)
            .coerceAtLeast(originalTextSize * MIN_THUMB_TEXT_SCALE)

        return originalTextSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (orientation) {
            Orientation.HORIZONTAL -> drawHorizontal(canvas)
            Orientation.VERTICAL -> drawVertical(canvas)
        }
    }

    private fun drawHorizontal(canvas: Canvas) {
        // left and right are insets from each edge: padding plus half a thumb, so the thumb circle
        // stays inside the padding at both ends.
        val left = paddingLeft + thumbSize / 2f
        val right = paddingRight + thumbSize / 2f
        val viewWidth = width - paddingLeft - paddingRight
        // Track length is the inner width minus one thumb diameter. Example: width 330, no
        // padding, thumbSize 30 gives a track from x 15 to 315, 300 long.
        val trackLength = viewWidth - thumbSize
        val trackHeight = 10f
        val trackTop = (height - trackHeight) / 2f
        val trackBottom = trackTop + trackHeight

        canvas.drawRoundRect(
            left,
            trackTop,
            width - right,
            trackBottom,
            trackHeight / 2f,
            trackHeight / 2f,
            backgroundPaint
        )

        // Fraction of the range covered. Example: min 0, max 100, progress 25 with a 300 track
        // gives a fill 75 wide and a thumb centre at x 90.
        val progressRatio = (progress.toFloat() - min) / (max - min)
        val progressWidth = progressRatio * trackLength
        progressRect.set(left, trackTop, left + progressWidth, trackBottom)
        // An empty fill is not drawn, so at min only the background track shows.
        if (progressWidth > 0f) {
            canvas.drawRoundRect(
                progressRect,
                trackHeight / 2f,
                trackHeight / 2f,
                progressPaint
            )
        }

        val thumbX = left + progressWidth
        val thumbY = height / 2f
        thumbRect.set(
            thumbX - thumbSize / 2f,
            thumbY - thumbSize / 2f,
            thumbX + thumbSize / 2f,
            thumbY + thumbSize / 2f
        )
        canvas.drawCircle(thumbX, thumbY, thumbSize / 2f, thumbPaint)

        if (showProgressText) {
            // Uses the label from setThumbText if one is set, otherwise the numeric progress.
            val text = thumbText ?: progress.toString()
            val originalTextSize = applyFittedTextSize(
                text = text,
                maxWidth = thumbSize - THUMB_TEXT_INNER_PADDING
            )
            // Centers the text vertically on the thumb
            val textY = thumbY + (progressTextPaint.descent() - progressTextPaint.ascent()) / 2f - progressTextPaint.descent()
            canvas.drawText(text, thumbX, textY, progressTextPaint)
            // Restores the size that applyFittedTextSize may have shrunk, so the next draw fits
            // from the configured size again.
            progressTextPaint.textSize = originalTextSize
        }
    }

    /**
     * Mirrors drawHorizontal on the y axis; progress grows downward, with min at the top of the
     * track and max at the bottom.
     */
    private fun drawVertical(canvas: Canvas) {
        val top = paddingTop + thumbSize / 2f
        val bottom = paddingBottom + thumbSize / 2f
        val viewHeight = height - paddingTop - paddingBottom
        val trackHeight = viewHeight - thumbSize
        val trackWidth = 10f
        val trackLeft = (width - trackWidth) / 2f
        val trackRight = trackLeft + trackWidth

        canvas.drawRoundRect(
            trackLeft,
            top,
            trackRight,
            height - bottom,
            trackWidth / 2f,
            trackWidth / 2f,
            backgroundPaint
        )

        val progressRatio = (progress.toFloat() - min) / (max - min)
        val progressHeight = progressRatio * trackHeight
        progressRect.set(trackLeft, top, trackRight, top + progressHeight)
        if (progressHeight > 0f) {
            canvas.drawRoundRect(
                progressRect,
                trackWidth / 2f,
                trackWidth / 2f,
                progressPaint
            )
        }

        val thumbX = width / 2f
        val thumbY = top + progressHeight
        thumbRect.set(
            thumbX - thumbSize / 2f,
            top + progressHeight - thumbSize / 2f,
            thumbX + thumbSize / 2f,
            top + progressHeight + thumbSize / 2f
        )
        canvas.drawCircle(thumbX, thumbY, thumbSize / 2f, thumbPaint)

        if (showProgressText) {
            val text = thumbText ?: progress.toString()
            val originalTextSize = applyFittedTextSize(
                text = text,
                maxWidth = thumbSize - THUMB_TEXT_INNER_PADDING
            )
            // Centers the text vertically on the thumb
            val textY = thumbY + (progressTextPaint.descent() - progressTextPaint.ascent()) / 2f - progressTextPaint.descent()
            canvas.drawText(text, thumbX, textY, progressTextPaint)
            progressTextPaint.textSize = originalTextSize
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        // Returning true for DOWN keeps the following MOVE and UP events for this view.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from intercepting the drag while the finger is down,
                // and the UP and CANCEL branch releases it again.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Progress jumps to the touch point before onStartTrackingTouch, so the listener
                // gets onProgressChanged first.
                updateProgress(event)
                onProgressChangeListener?.onStartTrackingTouch(this)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                updateProgress(event)
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // CANCEL releases the parent and reports a stop but keeps the last progress.
                if (event.action == MotionEvent.ACTION_UP) {
                    updateProgress(event)
                }
                onProgressChangeListener?.onStopTrackingTouch(this)
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    private fun updateProgress(event: MotionEvent) {
        val newProgress = calculateProgressFromTouchEvent(event)
        if (kotlin.math.abs(newProgress - progress) >= 0) {
            progress = newProgress
        }
    }

    /**
     * Uses the same insets as drawing, clamps the touch to the track and truncates toward zero.
     * Example: left 15, track 300, touch x 165 gives ratio 0.5 and progress min + 50 for a 0..100
     * range; a touch left of the track gives min.
     */
    private fun calculateProgressFromTouchEvent(event: MotionEvent): Int {
        return when (orientation) {
            Orientation.HORIZONTAL -> {
                val left = paddingLeft + thumbSize / 2f
                val right = paddingRight + thumbSize / 2f
                val trackLength = width - left - right
                val touchX = (event.x - left).coerceIn(0f, trackLength)
                val progressRatio = touchX / trackLength
                min + (progressRatio * (max - min)).toInt()
            }
            Orientation.VERTICAL -> {
                val top = paddingTop + thumbSize / 2f
                val bottom = paddingBottom + thumbSize / 2f
                val trackHeight = height - top - bottom
                val touchY = (event.y - top).coerceIn(0f, trackHeight)
                val progressRatio = touchY / trackHeight
                min + (progressRatio * (max - min)).toInt()
            }
        }
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        onProgressChangeListener = listener
    }

    /**
     * Pass null to go back to showing the progress number.
     */
    fun setThumbText(text: String?) {
        thumbText = text
        invalidate()
    }

    companion object {
        private const val MIN_THUMB_TEXT_SCALE = 0.6f
        private const val THUMB_TEXT_INNER_PADDING = 4f
    }
}
