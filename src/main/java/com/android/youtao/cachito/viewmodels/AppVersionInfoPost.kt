/*
 * Posts params as JSON to a path under CsGO.baseUrl and reports the outcome through a Response. A
 * cold flow fetches the body text, map parses it as AppInfo, and catch turns any thrown error into
 * null. AppVersionInfoCollector then chooses success or fail on the main thread.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.AppInfo
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

suspend fun appVersionInfoPost(path: String, params: Any?, response: Response<BaseResult>) {
  // The anonymous subclass keeps the generic AppInfo type available to Gson.
  val type = object : TypeToken<AppInfo>() {}.type
  flow {
    val httpResponse = CsGO.client.post {
      url(CsGO.baseUrl + path)
      contentType(ContentType.Application.Json)
      setBody(GsonFactory.getSingletonGson().toJsonTree(params))
    }
    // Statuses outside 200..299 end up as a null result via catch.
    if (!httpResponse.status.isSuccess()) {
      throw Exception("failed with status: ${httpResponse.status}")
    }
    val de = httpResponse.body<String>()
    emit(de)
  }.map {
    // unparsable replies are passed on as null
    try {
      GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
    } catch (e: Exception) {
      null
    }
  }.catch {
    it.printStackTrace()
    emit(null)
  }.collect(AppVersionInfoCollector(response))
}
