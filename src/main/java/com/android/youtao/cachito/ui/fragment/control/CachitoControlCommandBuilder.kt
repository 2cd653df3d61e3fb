package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.ext.toFourHexString
import com.android.youtao.cachito.ext.toTwoHexString

/**
 * Builds the toggle frames of the Manbu screen (switch tile, HF switch); the first commit calls it
 * but does not hold it, so it is written from those callers. The frame is
 * "7100DD**-FFFF-####-0100-VV00000000": DD the device code (0x19 gives 05, every other id 06, as
 * the alarm frame has it), FFFF the function, VV the toggle value.
 */
class CachitoControlCommandBuilder(private val deviceId: Int, private val function: Int) {
    private var toggleValue = 0

    fun setToggleValue(value: Int): CachitoControlCommandBuilder {
        toggleValue = value
        return this
    }

    fun build(): String =
        "7100" + (if (deviceId == 0x19) "05" else "06") + "**-" + function.toFourHexString() +
            "-####-0100-" + toggleValue.toTwoHexString() + "00000000"

    /** Clears the value, so the builder starts again from nothing. */
    fun recycle() {
        toggleValue = 0
    }
}
