/*
 * Runs a countdown as a one-time WorkManager job and passes its progress to UI callbacks.
 * startTimer cancels any earlier job, enqueues a TimerWorker with the total length in
 * milliseconds, and observes that job's WorkInfo for the lifecycle owner. Remaining time goes to
 * onTick while the job is RUNNING, and onFinish runs on SUCCEEDED. workId is the only state kept,
 * so one instance tracks one job at a time.
 */
package com.android.youtao.cachito.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.android.youtao.cachito.worker.TimerWorker
import java.util.UUID

/**
 * 基于 WorkManager 的倒计时：
 *  - 用 OneTimeWorkRequest 执行 TimerWorker，总时长通过 "totalMillis" 传入
 *  - Worker 通过 progress 汇报剩余时间（"remaining"），这里通过 getWorkInfoByIdLiveData 订阅并回调 onTick
 *  - 到达 SUCCEEDED 状态后回调 onFinish
 */
class ProgressTimer(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
) {
    /**
     * Id of the job this instance last enqueued, or null when none is pending. cancelTimer reads
     * it and clears it.
     */
    private var workId: UUID? = null

    fun cancelTimer() {
        workId?.let { id ->
            WorkManager.getInstance(context).cancelWorkById(id)
        }
        workId = null
    }

    fun startTimer(
        minutes: Int = 10,
        onTick: ((Long) -> Unit)? = null,
        onFinish: () -> Unit,
    ) {
        // Cancelling first stops an earlier job from still running. That job's observer then sees
        // CANCELLED, which falls to the else branch and fires no callback.
        cancelTimer()
        // The default of 10 minutes becomes 10 * 60 * 1000L = 600000 ms. The L suffix makes the
        // product a Long.
        val input = Data.Builder()
            .putLong("totalMillis", minutes * 60 * 1000L)
            .build()
        val request = OneTimeWorkRequestBuilder<TimerWorker>()
            .setInputData(input)
            .addTag("ProgressTimer")
            .build()
        workId = request.id
        WorkManager.getInstance(context).enqueue(request)
        val workInfoLiveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.id)
        workInfoLiveData.observe(lifecycleOwner) { info: WorkInfo? ->
            if (info != null) {
                when (info.state) {
                    WorkInfo.State.RUNNING -> {
                        // -1 marks a RUNNING update that carries no "remaining" value, for example
                        // before the worker first reports. Such updates are skipped.
                        val remaining = info.progress.getLong("remaining", -1L)
                        if (remaining >= 0 && onTick != null) {
                            onTick(remaining)
                        }
                    }
                    // FAILED, CANCELLED and other states fall to else, so onFinish runs only when
                    // the work succeeds.
                    WorkInfo.State.SUCCEEDED -> onFinish()
                    else -> Unit
                }
            }
        }
    }
}
