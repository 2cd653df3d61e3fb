/*
 * Lets a flow's catch block emit a UserCount of "0" instead of failing.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Count
import com.android.youtao.cachito.data.UserCount
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<UserCount>.userCountFallback(e: Throwable) = emit(UserCount(Count("0")))
