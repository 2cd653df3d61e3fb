/*
 * Holds Result as a runtime Type, read through type in RenameModePost.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

internal class SetTopModeType : TypeToken<Result>()
