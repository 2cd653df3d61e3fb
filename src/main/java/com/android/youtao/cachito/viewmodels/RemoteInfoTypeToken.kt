/*
 * Subclassing TypeToken captures AppRemote as a runtime Type for Gson parsing calls.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.AppRemote
import com.google.gson.reflect.TypeToken

class RemoteInfoTypeToken : TypeToken<AppRemote>()
