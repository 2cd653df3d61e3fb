/*
 * Holds the online user count as text inside a UserCount reply.
 */
package com.android.youtao.cachito.data

data class Count(
    val count: String? = null
)
