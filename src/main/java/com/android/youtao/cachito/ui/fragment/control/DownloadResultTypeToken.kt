/*
 * Gson TypeToken that keeps the Result type available for deserialization.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import com.google.gson.reflect.TypeToken

private class DownloadResultTypeToken : TypeToken<Result>()
