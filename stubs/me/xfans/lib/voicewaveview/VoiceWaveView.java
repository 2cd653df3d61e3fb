// Stand-in for the unserved VoiceWaveView library: only the members this app calls.
package me.xfans.lib.voicewaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one vertical bar per value of the body list (heights relative to the largest value),
 * centred vertically. While started, every {@code duration} ms the pattern moves one step: it
 * scrolls by one bar in {@link WaveMode#LEFT_RIGHT}, and the bars pulse in {@link WaveMode#UP_DOWN}.
 */
public class VoiceWaveView extends View {

    private final List<Integer> bodyWaveList = new ArrayList<>();
    private WaveMode waveMode = WaveMode.UP_DOWN;
    private float lineSpace = 10f;
    private float lineWidth = 20f;
    private long duration = 200L;
    private boolean start;
    private int step;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            postDelayed(this, duration);
        }
    };

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#FF5A8C"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The bar values; change it, then the next frame shows the change. */
    public List<Integer> getBodyWaveList() {
        return bodyWaveList;
    }

    public void addBody(int value) {
        bodyWaveList.add(value);
        invalidate();
    }

    public WaveMode getWaveMode() {
        return waveMode;
    }

    public void setWaveMode(WaveMode waveMode) {
        this.waveMode = waveMode;
        invalidate();
    }

    /** Gap between bars, px. */
    public float getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        invalidate();
    }

    /** Bar width, px. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /** Time of one animation step, ms. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isStart() {
        return start;
    }

    public void start() {
        if (start) return;
        start = true;
        postDelayed(tick, duration);
    }

    public void stop() {
        start = false;
        removeCallbacks(tick);
        step = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
        start = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = bodyWaveList.size();
        if (size == 0 || getWidth() == 0 || getHeight() == 0) return;
        int max = 1;
        for (int v : bodyWaveList) max = Math.max(max, v);
        float pitch = lineWidth + lineSpace;
        int count = Math.max(1, (int) ((getWidth() - getPaddingLeft() - getPaddingRight() + lineSpace) / pitch));
        float centerY = getHeight() / 2f;
        float usable = getHeight() - getPaddingTop() - getPaddingBottom() - lineWidth;
        paint.setStrokeWidth(lineWidth);
        for (int i = 0; i < count; i++) {
            int value = waveMode == WaveMode.LEFT_RIGHT
                    ? bodyWaveList.get(Math.floorMod(i - step, size))
                    : bodyWaveList.get(i % size);
            float ratio = Math.max(0f, Math.min(1f, (float) value / max));
            if (waveMode == WaveMode.UP_DOWN && start && (i + step) % 2 != 0) {
                ratio *= 0.6f; // alternate bars shrink and grow on every step
            }
            float half = Math.max(0f, usable * ratio / 2f);
            float x = getPaddingLeft() + i * pitch + lineWidth / 2f;
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
