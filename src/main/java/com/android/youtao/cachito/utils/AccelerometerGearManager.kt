package com.android.youtao.cachito.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.acos
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Turns the phone's tilt into a level. Lying flat (screen up) is the minimum level, standing
 * upright (90°) the maximum, linearly in between. The listener gets a level only when it changed
 * and at least the minimum emit interval after the previous one.
 */
class AccelerometerGearManager(
    context: Context,
    private val listener: (Int) -> Any?
) : SensorEventListener {

    companion object {
        private const val MAX_TILT_DEGREES = 90.0

        /** Low-pass weight of the previous gravity estimate. */
        private const val FILTER_ALPHA = 0.8f
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val accelerometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private var minLevel = 0
    private var maxLevel = 100
    private var minEmitInterval = 0L

    private val gravity = FloatArray(3)
    private var hasGravity = false
    private var lastLevel = Int.MIN_VALUE
    private var lastEmitAt = 0L
    private var running = false

    fun setMinLevel(level: Int) {
        minLevel = level
    }

    fun setMaxLevel(level: Int) {
        maxLevel = level
    }

    fun setMinEmitInterval(millis: Long) {
        minEmitInterval = millis
    }

    fun start() {
        if (running) return
        val sensor = accelerometer ?: return
        running = sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME) == true
    }

    fun stop() {
        if (running) sensorManager?.unregisterListener(this)
        running = false
        hasGravity = false
        lastLevel = Int.MIN_VALUE
        lastEmitAt = 0L
    }

    fun release() {
        stop()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        if (!hasGravity) {
            event.values.copyInto(gravity, 0, 0, 3)
            hasGravity = true
        } else {
            for (i in 0 until 3) gravity[i] = FILTER_ALPHA * gravity[i] + (1 - FILTER_ALPHA) * event.values[i]
        }
        val norm = sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2])
        if (norm < 1e-3f) return
        // Angle between the screen normal and the vertical: 0° flat, 90° upright.
        val tilt = Math.toDegrees(acos((gravity[2] / norm).coerceIn(-1f, 1f).toDouble()))
            .coerceIn(0.0, MAX_TILT_DEGREES)
        val level = (minLevel + (maxLevel - minLevel) * tilt / MAX_TILT_DEGREES).roundToInt()
        if (level == lastLevel) return
        val now = SystemClock.elapsedRealtime()
        if (lastLevel != Int.MIN_VALUE && now - lastEmitAt < minEmitInterval) return
        lastLevel = level
        lastEmitAt = now
        listener(level)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
