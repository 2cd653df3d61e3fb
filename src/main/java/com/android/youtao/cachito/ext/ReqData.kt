/*
 * Holds a single string field, req, that defaults to "req".
 */
package com.android.youtao.cachito.ext

data class ReqData(val req:String= "req")
