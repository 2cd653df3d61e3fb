/*
 * Plays a chosen video in ExoPlayer, copies frames from its TextureView about every 50 ms, runs
 * MediaPipe pose detection on them in the background, and turns the results into an overlay, a
 * waveform, text readouts and a BLE broadcast level. A main-thread sampling loop and a
 * Default-dispatcher inference loop share a four-entry bitmap pool and a one-frame pendingFrame
 * slot, both guarded by locking bitmapPool. A newer frame replaces an unconsumed one, and the
 * replaced frame is counted as dropped. The player listener starts both loops when playback starts
 * and stops them, along with the broadcast, when it stops. Seeks and loop restarts reset the
 * analyzer and rebuild the landmarker because VIDEO-mode timestamps must keep increasing.
 */
package com.android.youtao.cachito.ui.activity

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.SystemClock
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityVideoMotionBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.ext.visibleOrGone
import com.android.youtao.cachito.helper.MotionDeviceController
import com.android.youtao.cachito.ml.motion.MotionFrequencyAnalyzer
import com.android.youtao.cachito.ml.motion.PoseLandmarkerHelper
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.tasks.core.Delegate
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarkerResult
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class VideoMotionActivity : BaseViewBindingActivity<ActivityVideoMotionBinding>() {

    /**
     * Created in initView and released and nulled in onDestroy, so the listener, the seek bar and
     * the progress loop all read it through null checks.
     */
    var player: ExoPlayer? = null
    /**
     * Assigned only when a landmarker was created in initView; while it is null, playback starts
     * no analysis loops.
     */
    private var poseHelper: PoseLandmarkerHelper? = null
    /**
     * Job handles for the two analysis loops; onIsPlayingChanged checks both before launching, and
     * stopSampling cancels and nulls both.
     */
    private var samplingJob: Job? = null
    private var inferenceJob: Job? = null

    // 推理帧传递通道：采样线程放入，推理线程取出
    private class PendingFrame(val poolIndex: Int, val bitmap: Bitmap, val videoPositionMs: Long)
    /**
     * Single-slot hand-off that is read and written only while holding the bitmapPool lock; a
     * frame in the slot keeps its pool entry marked in use until the consumer or a replacing frame
     * releases it.
     */
    private var pendingFrame: PendingFrame? = null
    /**
     * Video position, in milliseconds, of the last text refresh; it limits text updates to one per
     * 250 ms of video time and is zeroed by resetAnalysis.
     */
    private var lastOverlayUpdateMs = 0L

    /**
     * Read by the listener to decide whether the play overlay icon shows and whether position
     * jumps reset the analysis.
     */
    var hasVideoLoaded = false

    // 进度条拖动状态
    private var isSeeking = false
    /**
     * Handle of the 500 ms seek-bar polling loop started in initView and cancelled in onDestroy.
     */
    private var progressJob: Job? = null

    // 调试状态
    @Volatile private var fpsWindowStartMs = 0L
    /**
     * Counts frames that were overwritten in pendingFrame before inference took them; shown in the
     * debug status and cleared by resetAnalysis.
     */
    @Volatile private var droppedFrames = 0
    /**
     * Successful detections since the FPS window last restarted.
     */
    @Volatile private var inferenceCount = 0
    /**
     * Exponential moving average of detection time in ms; 0 means no sample has been taken yet.
     */
    @Volatile private var avgInferenceMs = 0f

    /**
     * Last non-zero video dimensions reported by the player; updateVideoLayout uses them for the
     * aspect ratio.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Accumulates pose samples across frames; resetAnalysis clears it and its last-value fields.
     */
    private val motionAnalyzer = MotionFrequencyAnalyzer()

    // 外设控制：动作强度 → BLE 广播
    private val deviceController = MotionDeviceController()

    /**
     * One pool slot; inUse is true from the moment the sampler claims it until releaseBitmap, and
     * its bitmap may be null or replaced when the target size changes.
     */
    private class PoolBitmap {
        var bitmap: Bitmap? = null
        var inUse = false
    }
    /**
     * In these loops, at most three entries are held at once (one being filled, one pending, one
     * being inferred), so a free entry normally exists.
     */
    private val bitmapPool = Array(4) { PoolBitmap() }

    // 视频实际内容区域（用于叠加层对位）
    private val videoContentRect = RectF()

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Unknown or non-positive durations are shown as 00:00.
            val p = player ?: return
            binding.tvDuration.text =
                formatDuration(p.duration.takeIf { it > 0 } ?: 0L)
        }

        // Zero sizes are ignored so the layout never uses an empty dimension.
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            if (videoSize.width > 0 && videoSize.height > 0) {
                videoWidth = videoSize.width
                videoHeight = videoSize.height
                updateVideoLayout()
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // Only after a video has loaded, and only for a user seek or an automatic transition
            // (REPEAT_MODE_ONE looping to the start), because the position can move backwards and
            // detection needs increasing timestamps.
            if (hasVideoLoaded
                && (reason == Player.DISCONTINUITY_REASON_SEEK
                        || reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION)
            ) {
                resetAnalysis()
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // 更改播放暂停图标显示
            binding.ivPlayPause.isSelected = false
            binding.ivPlayPause.visibleOrGone(!isPlaying && hasVideoLoaded)
            binding.ivPlayCtrl.isSelected = isPlaying

            if (isPlaying) {
                // Without a working helper, playback continues with no analysis.
                val helper = poseHelper ?: return
                val sjob = samplingJob
                // Returns early only when both loops are still active.
                if (sjob != null && sjob.isActive && inferenceJob?.isActive == true) return

                // 采样：主线程 getBitmap 直接复用池中 Bitmap
                samplingJob = lifecycleScope.launch(Dispatchers.Main) {
                    // Each pass claims a pool bitmap, copies the current texture into it, and
                    // publishes it as the pending frame.
                    while (isActive) {
                        val frameStart = SystemClock.elapsedRealtime()
                        val tv = binding.videoTextureView
                        if (tv.isAvailable && tv.width > 0 && tv.height > 0) {
                            val p = player
                            if (p != null) {
                                // Position read before the copy, so it becomes the detection
                                // timestamp of this frame.
                                val videoPos = p.currentPosition
                                val targetW = 256
                                // Keeps the view's aspect ratio at a width of 256; for example, a
                                // 1080x1920 view gives 256*1920/1080 = 455.
                                val targetH =
                                    ((targetW.toLong() * tv.height / tv.width).toInt())
                                        .coerceAtLeast(1)

                                // 从池中取可复用的 Bitmap（同步块包裹整个查找+分配逻辑）
                                val poolIdx: Int? = synchronized(bitmapPool) {
                                    // First pass looks for a free entry that already has a live
                                    // bitmap of exactly the target size.
                                    var idx = -1
                                    for (i in bitmapPool.indices) {
                                        val e = bitmapPool[i]
                                        if (!e.inUse && e.bitmap != null
                                            && !e.bitmap!!.isRecycled
                                            && e.bitmap!!.width == targetW
                                            && e.bitmap!!.height == targetH
                                        ) {
                                            idx = i; break
                                        }
                                    }
                                    if (idx < 0) {
                                        // Second pass takes the first free entry and replaces its
                                        // bitmap with one of the new size; no other loop holds a
                                        // free entry's bitmap, so it can be recycled here.
                                        for (i in bitmapPool.indices) {
                                            if (!bitmapPool[i].inUse) {
                                                bitmapPool[i].bitmap?.recycle()
                                                bitmapPool[i].bitmap = try {
                                                    Bitmap.createBitmap(
                                                        targetW,
                                                        targetH,
                                                        Bitmap.Config.ARGB_8888
                                                    )
                                                } catch (_: OutOfMemoryError) {
                                                    null
                                                }
                                                if (bitmapPool[i].bitmap != null) {
                                                    idx = i
                                                }
                                                // Stops after the first free entry whether or not
                                                // allocation succeeded.
                                                break
                                            }
                                        }
                                    }
                                    if (idx >= 0) bitmapPool[idx].inUse = true
                                    // The entry is claimed inside the same lock as the search, so
                                    // the inference loop cannot see it as free in between.
                                    if (idx >= 0 && bitmapPool[idx].bitmap != null) idx else null
                                }

                                if (poolIdx != null) {
                                    val bmp = bitmapPool[poolIdx].bitmap
                                    if (bmp == null) {
                                        // Gives back a claimed entry whose bitmap is missing.
                                        releaseBitmap(poolIdx)
                                    } else {
                                        // 直接在主线程复用池中 Bitmap（copy 模式，不创建新对象）
                                        tv.getBitmap(bmp)
                                        val frame =
                                            PendingFrame(poolIdx, bmp, videoPos)
                                        // Swaps the new frame in atomically; whatever was there
                                        // had not been consumed yet.
                                        val old = synchronized(bitmapPool) {
                                            val prev = pendingFrame
                                            pendingFrame = frame
                                            prev
                                        }
                                        if (old != null) {
                                            droppedFrames++
                                            releaseBitmap(old.poolIndex)
                                        }
                                    }
                                }
                            }
                        }

                        // 自适应间隔：扣除本帧耗时
                        val elapsed = SystemClock.elapsedRealtime() - frameStart
                        // Aims for a 50 ms period: a 12 ms pass waits 38 ms, and a pass of 50 ms
                        // or more still waits 1 ms so the loop yields.
                        delay((50L - elapsed).coerceAtLeast(1L))
                    }
                }

                // 推理：后台线程 detectForVideo
                inferenceJob = lifecycleScope.launch(Dispatchers.Default) {
                    // Takes the newest pending frame, detects a pose, releases the bitmap,
                    // analyzes the result and then updates the UI on Main.
                    while (isActive) {
                        val frame = synchronized(bitmapPool) {
                            val f = pendingFrame
                            pendingFrame = null
                            f
                        }
                        if (frame == null) {
                            // Polls every 5 ms while no frame is waiting.
                            delay(5L)
                            continue
                        }

                        val h = poseHelper
                        // The helper is nulled in onDestroy; the claimed entry is still released
                        // before skipping.
                        if (h == null) {
                            releaseBitmap(frame.poolIndex)
                            continue
                        }

                        val frameStart = SystemClock.elapsedRealtime()
                        // VIDEO 模式要求时间戳单调递增
                        val pose: PoseLandmarkerResult? = synchronized(h) {
                            val landmarker = h.landmarker
                            // A frame not newer than the last detection is skipped; for example, a
                            // second frame at 1200 ms after one at 1200 ms yields null.
                            if (landmarker != null && frame.videoPositionMs > h.lastDetectionTime) {
                                h.lastDetectionTime = frame.videoPositionMs
                                try {
                                    landmarker.detectForVideo(
                                        BitmapImageBuilder(frame.bitmap).build(),
                                        frame.videoPositionMs
                                    )
                                } catch (e: Throwable) {
                                    Logger.e("PoseLandmarker detectFrame 失败: ${e.message}")
                                    h.notifyError(e.message ?: "detect error")
                                    null
                                }
                            } else {
                                null
                            }
                        }
                        // Includes any wait for the helper lock.
                        val rawMs = SystemClock.elapsedRealtime() - frameStart

                        // Released before the UI work so the sampler can reuse the entry right
                        // away.
                        releaseBitmap(frame.poolIndex)

                        if (pose != null) {
                            inferenceCount++
                            // 推理耗时指数滑动平均
                            val old = avgInferenceMs
                            // With an old value of 20 ms and a new one of 40 ms: 20 + (40-20)*0.15
                            // = 23 ms.
                            avgInferenceMs = if (old <= 0f) rawMs.toFloat()
                            else (rawMs.toFloat() - old) * 0.15f + old
                            val sample = motionAnalyzer.analyze(
                                videoPositionMs = frame.videoPositionMs,
                                result = pose
                            )
                            withContext(Dispatchers.Main) {
                                // The overlay and the waveform take every sample; only the text
                                // below is throttled.
                                binding.poseOverlay.update(sample.landmarks)
                                binding.motionWaveView.addSample(sample.signal)

                                // Throttled in video time; with updates at 1000, 1100 and 1260 ms,
                                // the text refreshes at 1000 and 1260.
                                if (sample.frameTimeMs - lastOverlayUpdateMs >= 250L) {
                                    lastOverlayUpdateMs = sample.frameTimeMs
                                    binding.tvPoseStatus.visible()
                                    binding.tvFrequency.text =
                                        getString(
                                            R.string.video_motion_freq_hz,
                                            sample.frequencyHz
                                        )
                                    binding.tvFreqDetail.text =
                                        getString(
                                            R.string.video_motion_freq_cpm,
                                            (sample.frequencyHz * 60).roundToInt()
                                        )
                                    val pct =
                                        (sample.intensity * 100).roundToInt()
                                    binding.tvIntensity.text =
                                        getString(R.string.video_motion_intensity, pct)

                                    binding.tvPoseStatus.text = if (sample.hasPose) {
                                        val infer = avgInferenceMs.roundToInt()
                                        val now = SystemClock.elapsedRealtime()
                                        // Opens the window on the first call and shows 0,
                                        // otherwise reports count*1000/elapsed; for example, 5
                                        // detections in 260 ms give 19. Windows shorter than 100
                                        // ms show 0, but they still restart the window.
                                        val fps = if (fpsWindowStartMs == 0L) {
                                            fpsWindowStartMs = now
                                            inferenceCount = 0
                                            0
                                        } else {
                                            val elapsedWin =
                                                now - fpsWindowStartMs
                                            val v = if (elapsedWin >= 100)
                                                (inferenceCount * 1000L / elapsedWin).toInt()
                                            else 0
                                            inferenceCount = 0
                                            fpsWindowStartMs = now
                                            v
                                        }
                                        getString(
                                            R.string.video_motion_tracking_debug,
                                            infer,
                                            fps,
                                            droppedFrames
                                        )
                                    } else {
                                        getString(R.string.video_motion_no_pose)
                                    }
                                }
                                // 动作强度 → BLE 外设频率控制
                                val level = (sample.intensity * 100).roundToInt().coerceIn(0, 100)
                                val controller = deviceController
                                // Hysteresis: broadcasting starts when level reaches
                                // startThreshold and ends below stopThreshold. In between, the
                                // broadcast is resent only when level/levelStep changes; with a
                                // step of 10, 47 to 52 resends and 52 to 58 does not.
                                if (!controller.isBroadcasting) {
                                    if (level >= controller.startThreshold) {
                                        BleAdvertiserHelper.startBroadcast(
                                            getSxCommandByProgress(controller.deviceModel, level),
                                            false
                                        )
                                        controller.isBroadcasting = true
                                        // Records the bucket that was sent, so the comparison
                                        // below only resends on a bucket change.
                                        controller.currentLevel = level / controller.levelStep
                                    }
                                } else if (level < controller.stopThreshold) {
                                    controller.stopBroadcast()
                                } else {
                                    val newLevel = level / controller.levelStep
                                    if (newLevel != controller.currentLevel) {
                                        controller.currentLevel = newLevel
                                        BleAdvertiserHelper.startBroadcast(
                                            getSxCommandByProgress(controller.deviceModel, level),
                                            false
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Runs on pause, end or any other stop of playback.
                stopSampling()
                // 暂停时停止外设广播
                deviceController.stopBroadcast()
            }
        }
    }

    companion object {
        const val ZERO = 0

        /**
         * Minutes are not wrapped into hours; 3725000 ms formats as "62:05".
         */
        fun formatDuration(ms: Long): String =
            String.format(
                Locale.US,
                "%02d:%02d",
                (ms / 1000) / 60,
                (ms / 1000) % 60
            )
    }

    override fun getViewBinding(): ActivityVideoMotionBinding =
        ActivityVideoMotionBinding.inflate(
            layoutInflater
        )

    override fun initListener() {
        binding.backBtn.setOnClickListener(ActivityFinishClickListener(this, 10))

        binding.btnSelectVideo.setOnDebouncedClick(action = VideoMotionHandler(this, 1))

        binding.btnEmptySelect.setOnDebouncedClick(action = VideoMotionHandler(this, 2))

        binding.videoContainer.setOnDebouncedClick(action = VideoMotionHandler(this, 3))

        binding.ivPlayPause.setOnDebouncedClick(action = VideoMotionHandler(this, 4))

        binding.ivPlayCtrl.setOnDebouncedClick(action = VideoMotionHandler(this, 5))
    }

    /**
     * Sets up pose detection first, then the player, the seek bar and the position polling loop.
     */
    override fun initView() {
        // 保持屏幕常亮
        binding.root.keepScreenOn = true

        // 初始化 MediaPipe PoseLandmarker（VIDEO 模式），GPU 失败时降级 CPU
        val helper = PoseLandmarkerHelper(this)
        helper.onError = VideoMotionHandler(this, 0)

        // Reuses an existing landmarker, otherwise tries GPU and then CPU; if both fail, the
        // helper is closed, a toast is shown and poseHelper stays null.
        if (synchronized(helper) {
                if (helper.landmarker != null) return@synchronized true
                helper.landmarker = try {
                    helper.createLandmarker(Delegate.GPU)
                } catch (e: Exception) {
                    Logger.e("PoseLandmarker GPU 初始化失败，降级 CPU: ${e.message}")
                    try {
                        helper.createLandmarker(Delegate.CPU)
                    } catch (e2: Throwable) {
                        Logger.e("PoseLandmarker 初始化失败: ${e2.message}")
                        helper.notifyError(e2.message ?: "init failed")
                        null
                    }
                }
                helper.landmarker != null
            }) {
            poseHelper = helper
        } else {
            helper.close()
            Toaster.show(getString(R.string.video_motion_init_failed))
        }

        val mPlayer = ExoPlayer.Builder(this)
            .build()
        mPlayer.setVideoTextureView(binding.videoTextureView)
        // Looping playback makes each restart an automatic-transition jump, which resets the
        // analysis.
        mPlayer.repeatMode = Player.REPEAT_MODE_ONE
        mPlayer.addListener(this.playerListener)
        this.player = mPlayer

        // 手动控制播放进度：拖拽寻帧
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // While dragging, only the time label previews the target; the seek happens on
                // release. Progress is per mille of duration, so 250 of a 120000 ms video shows
                // 00:30.
                if (fromUser) {
                    val p = player ?: return
                    if (p.duration > 0) {
                        val pos = p.duration * progress / 1000
                        binding.tvPosition.text = formatDuration(pos)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Pauses the polling loop's seek-bar updates so they do not fight the user's drag.
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val p = player ?: return
                isSeeking = false
                if (p.duration > 0) {
                    val pos =
                        p.duration * (seekBar?.progress ?: 0) / 1000
                    // This seek fires a seek discontinuity, which resets the analysis.
                    p.seekTo(pos)
                }
            }
        })

        // 进度条定时更新（每 500ms 一次）
        progressJob = lifecycleScope.launch {
            while (isActive) {
                player?.let { p ->
                    if (!isSeeking) {
                        val dur = p.duration
                        val pos = p.currentPosition
                        if (dur > 0) {
                            // Per-mille progress; 30000 ms of 120000 ms gives 250.
                            binding.seekBar.progress = (1000 * pos / dur).toInt()
                        }
                        binding.tvPosition.text = formatDuration(pos)
                    }
                }
                delay(500)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Analysis loops are cancelled before the player, the broadcast and the helper are
        // released, and before the pool bitmaps are recycled under the lock.
        stopSampling()
        progressJob?.cancel()
        progressJob = null
        player?.release()
        player = null
        deviceController.stopBroadcast()
        poseHelper?.close()
        poseHelper = null
        // 回收 Bitmap 池
        synchronized(bitmapPool) {
            for (e in bitmapPool) {
                e.bitmap?.recycle()
                e.bitmap = null
                e.inUse = false
            }
        }
        EventBus.getDefault().post(MessageEvent(300))
    }

    override fun onPause() {
        super.onPause()
        // Pausing triggers onIsPlayingChanged(false), which stops the loops and the broadcast.
        player?.pause()
    }

    /**
     * Fits the video inside the container at its aspect ratio and centers it. A 1920x1080 video in
     * a 1080x1920 container is wider (1.78 > 0.5625), so it becomes 1080x607.5 with a top of
     * 656.25.
     */
    fun updateVideoLayout() {
        val container = binding.videoContainer
        if (container.width > 0 && container.height > 0) {
            val cw = container.width
            val ch = container.height
            val videoMismatch = videoWidth.toFloat() / videoHeight
            val screenMismatch = cw.toFloat() / ch

            val targetW: Float
            val targetH: Float

            if (videoMismatch > screenMismatch) {
                targetW = cw.toFloat()
                targetH = cw / videoMismatch
            } else {
                targetH = ch.toFloat()
                targetW = ch * videoMismatch
            }

            val params =
                binding.videoTextureView.layoutParams as FrameLayout.LayoutParams
            // Layout params are reassigned only on a size change, so unchanged calls cause no new
            // layout pass.
            if (params.width != targetW.toInt() || params.height != targetH.toInt()) {
                params.width = targetW.toInt()
                params.height = targetH.toInt()
                binding.videoTextureView.layoutParams = params
            }
            videoContentRect.set(
                (cw - targetW) / 2, (ch - targetH) / 2,
                (cw + targetW) / 2, (ch + targetH) / 2
            )
            binding.poseOverlay.setContentRect(videoContentRect)
            return
        }
        // 容器尚未完成布局，延后重试
        container.post(ActivityRunnable(this, 7))
    }

    /**
     * Marks an entry free under the pool lock; out-of-range indexes are ignored, and calling it
     * twice has no further effect.
     */
    fun releaseBitmap(index: Int) {
        synchronized(bitmapPool) {
            if (index in bitmapPool.indices) bitmapPool[index].inUse = false
        }
    }

    /**
     * Runs on seek or loop restart and clears every per-run value; the analysis loops keep
     * running.
     */
    fun resetAnalysis() {
        motionAnalyzer.clearSamples()
        motionAnalyzer.lastFrequencyHz = 0f
        motionAnalyzer.lastIntensity = 0f
        motionAnalyzer.lastSignal = 0f
        motionAnalyzer.lastFrameTimeMs = -1L
        // 重建 PoseLandmarker（seek 后时间戳回退）
        val helper = poseHelper
        if (helper != null) {
            // The landmarker is rebuilt with the same delegate, and lastDetectionTime is set to -1
            // so any position from 0 onward is accepted. If no delegate is recorded, nothing is
            // rebuilt.
            synchronized(helper) {
                val d = helper.delegate
                if (d != null) {
                    try {
                        helper.landmarker?.close()
                    } catch (e: Throwable) {
                        Logger.e("PoseLandmarker reset close 异常: ${e.message}")
                    }
                    helper.landmarker = null
                    helper.lastDetectionTime = -1L
                    helper.landmarker = try {
                        helper.createLandmarker(d)
                    } catch (e2: Throwable) {
                        Logger.e("PoseLandmarker reset 重建失败: ${e2.message}")
                        // After a failed rebuild the landmarker stays null, so detection returns
                        // null and frames are only released.
                        helper.notifyError(e2.message ?: "reset failed")
                        null
                    }
                }
            }
        }

        // A frame sampled before the jump is discarded and its entry freed.
        val stale = synchronized(bitmapPool) {
            val f = pendingFrame
            pendingFrame = null
            f
        }
        if (stale != null) releaseBitmap(stale.poolIndex)

        binding.motionWaveView.clear()
        binding.poseOverlay.clear()
        lastOverlayUpdateMs = 0L
        fpsWindowStartMs = 0L
        droppedFrames = 0
        inferenceCount = 0
        avgInferenceMs = 0f
        // seek 后重置外设状态
        deviceController.stopBroadcast()
    }

    /**
     * Cancels both loops and then drains the slot; a frame the inference loop already took is
     * released by that loop before its next suspension point.
     */
    fun stopSampling() {
        samplingJob?.cancel()
        samplingJob = null
        inferenceJob?.cancel()
        inferenceJob = null

        val stale = synchronized(bitmapPool) {
            val f = pendingFrame
            pendingFrame = null
            f
        }
        if (stale != null) releaseBitmap(stale.poolIndex)
    }

}
