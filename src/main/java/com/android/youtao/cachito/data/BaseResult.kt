package com.android.youtao.cachito.data

/**
 * Reply envelope of both servers: {"code":0,"message":"...","data":...}. code == 0 means success.
 * Envelope classes extend it and add their own typed `data`.
 */
open class BaseResult(
    var code: Int = 0,
    var message: String? = ""
)
