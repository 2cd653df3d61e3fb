package com.android.youtao.cachito.ml.motion

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarkerResult
import kotlin.math.hypot

/**
 * Frequency and strength of a rhythmic body motion in a video.
 *
 * Follows the vertical position of the hip centre of the first pose (landmarks 23/24, or the
 * shoulders 11/12 when the hips are not visible), smooths it with a One Euro filter and keeps the
 * samples of the last [windowMs] of video time. The frequency counts the crossings of the window
 * mean (with a dead band, so jitter is not counted); the intensity grows with the swing measured
 * against the torso length and with the frequency.
 */
class MotionFrequencyAnalyzer(private val windowMs: Long = 4000L) {

    /**
     * One analysed frame. [signal] is the tracked position in -1..1 around the window mean,
     * [intensity] is 0..1, [landmarks] are the first pose's points (null without a pose).
     */
    class Sample(
        val frameTimeMs: Long,
        val landmarks: List<NormalizedLandmark>?,
        val hasPose: Boolean,
        val signal: Float,
        val frequencyHz: Float,
        val intensity: Float,
    )

    var lastFrequencyHz = 0f
    var lastIntensity = 0f
    var lastSignal = 0f
    var lastFrameTimeMs = -1L

    private val times = ArrayDeque<Long>()
    private val values = ArrayDeque<Float>()
    private var filter = OneEuroFilter()
    private var torsoLength = 0f

    fun clearSamples() {
        times.clear()
        values.clear()
        filter = OneEuroFilter()
        torsoLength = 0f
    }

    fun analyze(videoPositionMs: Long, result: PoseLandmarkerResult): Sample {
        lastFrameTimeMs = videoPositionMs
        val pose = result.landmarks().firstOrNull()
        val y = pose?.let { trackedY(it) }
        if (y == null) {
            // Without a pose the last values fade out instead of holding the device level.
            lastSignal *= DECAY
            lastIntensity *= DECAY
            if (lastIntensity < 0.01f) {
                lastIntensity = 0f
                lastFrequencyHz = 0f
            }
            return Sample(videoPositionMs, pose, false, lastSignal, lastFrequencyHz, lastIntensity)
        }

        // Image y grows downwards; negate so that moving up is positive.
        val value = filter.filter(videoPositionMs, -y)
        times.addLast(videoPositionMs)
        values.addLast(value)
        while (times.size > 1 && videoPositionMs - times.first() > windowMs) {
            times.removeFirst()
            values.removeFirst()
        }

        val mean = values.average().toFloat()
        val peakToPeak = values.max() - values.min()
        val scale = torsoLength.coerceAtLeast(MIN_TORSO)

        lastSignal = if (peakToPeak > 0f) ((value - mean) / (peakToPeak / 2)).coerceIn(-1f, 1f) else 0f
        lastFrequencyHz = if (peakToPeak / scale < MIN_SWING) 0f else frequency(mean, peakToPeak)
        val amplitude = (peakToPeak / scale / FULL_SWING).coerceIn(0f, 1f)
        val speed = (lastFrequencyHz / FULL_FREQUENCY_HZ).coerceIn(0f, 1f)
        lastIntensity = if (lastFrequencyHz > 0f) amplitude * (0.5f + 0.5f * speed) else 0f

        return Sample(videoPositionMs, pose, true, lastSignal, lastFrequencyHz, lastIntensity)
    }

    /** Cycles per second from the mean crossings in the window; 0 with fewer than two. */
    private fun frequency(mean: Float, peakToPeak: Float): Float {
        val band = peakToPeak * DEAD_BAND
        var side = 0
        var crossings = 0
        var firstCrossMs = 0L
        var lastCrossMs = 0L
        for (i in values.indices) {
            val v = values[i]
            val s = when {
                v > mean + band -> 1
                v < mean - band -> -1
                else -> continue
            }
            if (side != 0 && s != side) {
                if (crossings == 0) firstCrossMs = times[i]
                lastCrossMs = times[i]
                crossings++
            }
            side = s
        }
        if (crossings < 2 || lastCrossMs <= firstCrossMs) return 0f
        // Two crossings make one cycle.
        return (crossings - 1) / 2f / ((lastCrossMs - firstCrossMs) / 1000f)
    }

    /** Y of the hip centre (or the shoulder centre); null when neither pair is visible. */
    private fun trackedY(pose: List<NormalizedLandmark>): Float? {
        val hips = centre(pose, LEFT_HIP, RIGHT_HIP)
        val shoulders = centre(pose, LEFT_SHOULDER, RIGHT_SHOULDER)
        if (hips != null && shoulders != null) {
            val length = hypot(hips.first - shoulders.first, hips.second - shoulders.second)
            torsoLength = if (torsoLength <= 0f) length else torsoLength * 0.9f + length * 0.1f
        }
        return (hips ?: shoulders)?.second
    }

    private fun centre(pose: List<NormalizedLandmark>, a: Int, b: Int): Pair<Float, Float>? {
        val p = pose.getOrNull(a) ?: return null
        val q = pose.getOrNull(b) ?: return null
        if (p.visibility().orElse(1f) < MIN_VISIBILITY || q.visibility().orElse(1f) < MIN_VISIBILITY) {
            return null
        }
        return Pair((p.x() + q.x()) / 2, (p.y() + q.y()) / 2)
    }

    companion object {
        private const val LEFT_SHOULDER = 11
        private const val RIGHT_SHOULDER = 12
        private const val LEFT_HIP = 23
        private const val RIGHT_HIP = 24
        private const val MIN_VISIBILITY = 0.5f

        /** Torso length assumed before one is measured (normalised image units). */
        private const val MIN_TORSO = 0.1f

        /** Swing (peak to peak / torso) below which the body counts as still. */
        private const val MIN_SWING = 0.03f

        /** Swing that gives full amplitude. */
        private const val FULL_SWING = 0.4f

        /** Frequency at which the speed factor is full. */
        private const val FULL_FREQUENCY_HZ = 3f

        /** Part of the swing around the mean ignored when counting crossings. */
        private const val DEAD_BAND = 0.15f

        private const val DECAY = 0.9f
    }
}
