package com.android.youtao.cachito.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One device command frame, held for [time] ms when a list of commands is looped. progress is the
 * strength it was built from; color is the block colour of a custom DIY block.
 */
@Parcelize
data class Command(
    val command: String = "",
    val time: Int = 1000,
    val progress: Int = 0,
    val color: String? = null
) : Parcelable {
    companion object {
        /**
         * The looping list for [command]: the frames of [template] (separated by '|' or '_', each
         * optionally marked with a leading '#'), or [command] alone when the template is blank.
         */
        fun mode(command: String, template: String): List<Command> {
            if (template.isBlank()) return listOf(Command(command))
            return template.split('|', '_')
                .map { it.trimStart('#') }
                .filter { it.isNotEmpty() }
                .map { Command(it) }
        }
    }
}
