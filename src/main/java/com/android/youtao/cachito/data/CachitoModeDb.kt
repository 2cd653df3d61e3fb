package com.android.youtao.cachito.data

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * Last mode lists received for a device, kept as JSON text so the control screens can show them
 * offline. device_id is unique in the table.
 */
data class CachitoModeDb(
    @Column(unique = true)
    var device_id: Int = 0,
    var first_modes: String = "",
    var second_modes: String = ""
) : LitePalSupport()
