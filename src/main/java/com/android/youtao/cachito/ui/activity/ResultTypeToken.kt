/*
 * Captures BaseResult as a reflective Type for Gson in submitFeedbackRequest.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<BaseResult>()
