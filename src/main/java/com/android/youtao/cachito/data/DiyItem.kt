package com.android.youtao.cachito.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user's DIY (custom) or collected mode. mode_id 0 marks a custom mode; a collected mode holds
 * the id of the built-in mode. editable 1 allows editing; isClick marks the item that is playing.
 */
@Parcelize
data class DiyItem(
    var id: Int = 0,
    var device_id: Int = 0,
    var mode_id: Int = 0,
    var love_name: String? = "",
    var diy_code: String? = "",
    var excuteSxCommands: List<Command> = emptyList(),
    var excutePjCommands: List<Command> = emptyList(),
    var editable: Int = 0,
    var isTop: Boolean = false,
    var isClick: Boolean = false
) : Parcelable
