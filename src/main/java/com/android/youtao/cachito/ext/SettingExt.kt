package com.android.youtao.cachito.ext

/** Function form of the [sk4PulseType] setter. */
fun setSk4PulseType(type: Int) {
    sk4PulseType = type
}
