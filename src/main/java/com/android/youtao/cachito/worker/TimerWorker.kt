/*
 * Counts down a duration from input data in a coroutine worker, publishing the remaining
 * milliseconds as progress about once a second.
 */
package com.android.youtao.cachito.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

class TimerWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        // Only a Long is read; a missing key or a value of another type becomes 0 and the worker
        // succeeds at once.
        val totalMillis = inputData.keyValueMap["totalMillis"] as? Long ?: 0L

        if (totalMillis <= 0) {
            return Result.success()
        }

        var remainingMillis = totalMillis
        val startTime = System.currentTimeMillis()

        // 简易计时循环，每秒更新一次进度
        while (remainingMillis > 0 && !isStopped) {
            setProgress(workDataOf("remaining" to remainingMillis))
            kotlinx.coroutines.delay(1000)
            // Recomputed from elapsed wall-clock time so delay drift never adds up: 5000 total
            // with 1003 ms elapsed leaves 3997.
            remainingMillis = totalMillis - (System.currentTimeMillis() - startTime)
        }

        setProgress(workDataOf("remaining" to 0L))
        return Result.success()
    }
}
