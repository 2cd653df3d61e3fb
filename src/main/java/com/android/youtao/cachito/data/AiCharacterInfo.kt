package com.android.youtao.cachito.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A virtual AI character. id 0 is the built-in default character and id -1 the "add" entry of the
 * character list. characterSex 1 is male, anything else female.
 */
@Parcelize
data class AiCharacterInfo(
    val id: Int = 0,
    val characterName: String? = null,
    val characterAvatar: String? = null,
    val characterSex: Int = 0
) : Parcelable
