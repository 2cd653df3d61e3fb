/*
 * Captures the RandomMode type so that Gson can deserialise replies into it.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.RandomMode
import com.google.gson.reflect.TypeToken

class RandomHeartModeTypeToken : TypeToken<RandomMode>()
