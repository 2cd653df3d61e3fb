/*
 * Captures AppInfo as a generic type token for Gson parsing.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.AppInfo
import com.google.gson.reflect.TypeToken

class AppInfoTypeToken : TypeToken<AppInfo>() {}
