package com.android.youtao.cachito.utils

import kotlin.math.abs
import kotlin.math.pow

/**
 * Rough distance to a BLE device from its RSSI (log-distance path loss model).
 */
class BTDistanceUtil {
    companion object {
        /** RSSI at 1 m, in dBm (absolute value). */
        private const val RSSI_AT_ONE_METER = 59.0

        /** Path loss exponent for an indoor room. */
        private const val PATH_LOSS_EXPONENT = 2.0

        /** Metres for the given RSSI (dBm). */
        fun getDistance(rssi: Int): Double =
            10.0.pow((abs(rssi) - RSSI_AT_ONE_METER) / (10 * PATH_LOSS_EXPONENT))
    }
}
