package com.android.youtao.cachito.data.enums

/**
 * Connection state of the GATT link to a device.
 */
enum class BLEConnectionState {
    SCANNING,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTED
}
