/*
 * Flow-builder step that posts params as a JSON tree to CsGO.baseUrl plus path and emits the raw
 * response body as a String.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.net.CsGO
import com.hjq.gson.factory.GsonFactory

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String>.bannerBody(path: String, params: Any?) {
  val httpResponse = CsGO.client.post {
    url(CsGO.baseUrl + path)
    contentType(ContentType.Application.Json)
    setBody(GsonFactory.getSingletonGson().toJsonTree(params))
  }
  // Throws on any status outside 200..299 instead of emitting, which ends the flow with that
  // error.
  if (!httpResponse.status.isSuccess()) {
    throw Exception("failed with status: ${httpResponse.status}")
  }
  emit(httpResponse.body<String>())
}
