/*
 * Samples the microphone as PCM and turns each read into a loudness value from 0 to 1 for
 * onVolumeUpdateListener. startRecording opens an AudioRecord and launches an IO-dispatcher loop
 * that reads a buffer, takes its RMS, maps it to a 0–100 score, reshapes it and delivers it on the
 * main thread about every 100 ms, while isRecording reads that loop's job state.
 */
package com.android.youtao.cachito.helper

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class AudioRecorder(
    private val sampleRate: Int = 44100,
    private val channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    private val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
) {
    var audioRecord: AudioRecord? = null

    private val bufferSize: Int = AudioRecord.getMinBufferSize(
        sampleRate,
        channelConfig,
        audioFormat
    )

    var onVolumeUpdateListener: ((Float) -> Unit)? = null
    var recordingJob: Job? = null
    private val recordingScope = CoroutineScope(Dispatchers.IO)

    @SuppressLint("MissingPermission")
    fun startRecording() {
        // A still-active job means a recorder is already running, so a second call creates no new
        // AudioRecord.
        if (isRecording()) return
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            channelConfig,
            audioFormat,
            bufferSize
        )
        audioRecord?.startRecording()

        // 启动协程异步录音
        recordingJob = recordingScope.launch {
            val buffer = ShortArray(bufferSize)
            while (isActive) {  // 协程取消时退出循环
                // Negative error codes, zero-length reads and a null recorder all skip the update.
                val readSize = audioRecord?.read(buffer, 0, buffer.size) ?: 0
                if (readSize > 0) {
                    val sum = (0 until readSize).sumOf { i -> (buffer[i] * buffer[i]).toDouble() }
                    val rms = sqrt(sum / readSize)
                    // Example: an RMS of 3277 is about 0.1 of full scale, giving -20 + 100 = 80,
                    // so 0.8, then (0.8 - 0.1) / 0.9 ≈ 0.78, then cubed ≈ 0.47.
                    val db = 20 * log10(rms / 32768.0) + 100
                    val progress = max(0, min(100, db.toInt()))
                    var percentage = progress / 100f
                    percentage = (percentage - 0.1f).coerceAtLeast(0f) / 0.9f
                    val result = percentage.toDouble().pow(3.0).toFloat()

                    withContext(Dispatchers.Main) {
                        onVolumeUpdateListener?.invoke(result)
                    }
                }
                delay(100)  // 降低更新频率
            }
        }
    }

    fun isRecording(): Boolean {
       return recordingJob?.isActive == true
    }
}
