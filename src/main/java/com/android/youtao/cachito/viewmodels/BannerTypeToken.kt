/*
 * Subclassing TypeToken keeps HomeBanner as a reflectable Type for Gson parsing.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.HomeBanner
import com.google.gson.reflect.TypeToken

class BannerTypeToken : TypeToken<HomeBanner>()
