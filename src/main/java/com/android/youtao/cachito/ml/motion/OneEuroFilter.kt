/*
 * Adaptive low-pass filter for one timestamped signal: filter smooths the rate of change at a
 * fixed cutoff, then raises the value's cutoff by beta times that rate, so slow input is smoothed
 * hard and fast motion lags less.
 */
package com.android.youtao.cachito.ml.motion

import kotlin.math.abs

class OneEuroFilter(
    private val minCutoffHz: Float = 1.2f,
    private val beta: Float = 0.8f,
    private val dCutoffHz: Float = 1.0f,
) {
    private var lastTimestamp = Long.MIN_VALUE
    private var filteredValue = 0f
    private var previousDerivative = 0f

    fun filter(timestampMs: Long, value: Float): Float {
        // The first sample or a non-increasing timestamp resets the state and passes the value
        // straight through.
        if (lastTimestamp == Long.MIN_VALUE || timestampMs <= lastTimestamp) {
            filteredValue = value
            previousDerivative = 0f
            lastTimestamp = timestampMs
            return value
        }

        val dtSeconds = ((timestampMs - lastTimestamp) / 1000f).coerceAtLeast(0.001f)
        val rawDerivative = (value - filteredValue) / dtSeconds
        val derivativeAlpha = computeAlpha(dCutoffHz, dtSeconds)
        val derivative = derivativeAlpha * rawDerivative + (1f - derivativeAlpha) * previousDerivative

        val adaptiveCutoff = minCutoffHz + beta * abs(derivative)
        val alpha = computeAlpha(adaptiveCutoff, dtSeconds)
        filteredValue = alpha * value + (1f - alpha) * filteredValue
        previousDerivative = derivative
        lastTimestamp = timestampMs
        return filteredValue
    }

    private fun computeAlpha(cutoffHz: Float, dtSeconds: Float): Float {
        // Example: 1.2 Hz at a dt of 0.033 s gives tau ≈ 0.133 and alpha ≈ 1 / (4.02 + 1) ≈ 0.2.
        val tau = 1f / (2f * Math.PI.toFloat() * cutoffHz)
        return 1f / (tau / dtSeconds + 1f)
    }
}
