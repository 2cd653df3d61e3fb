/*
 * Captures the PreCompute type for Gson decoding, such as in PreComputeFlow.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.PreCompute
import com.google.gson.reflect.TypeToken

class PreComputeTypeToken : TypeToken<PreCompute>() {

}
