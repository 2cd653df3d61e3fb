/*
 * Subclassing TypeToken keeps Discover available to Gson as a runtime Type.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Discover
import com.google.gson.reflect.TypeToken

class RecommendModeTypeToken : TypeToken<Discover>()
