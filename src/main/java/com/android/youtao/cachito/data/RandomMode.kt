package com.android.youtao.cachito.data

/**
 * Reply of the random (heart) mode request.
 */
data class RandomMode(val data: List<RandomModeData>? = null) : BaseResult()
