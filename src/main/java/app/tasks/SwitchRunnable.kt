/*
 * Runs one deferred action per instance, chosen in run() by the mode number given at construction,
 * with target and argument cast to the types that mode expects. Most branches forward to a static
 * helper or a method on the target. A few do the work inline, such as tagging views, swapping a
 * surface or draining pending futures. The class keeps no state besides its three constructor
 * values, and any mode not listed falls to the final branch, which expects an OtaManager target
 * and an OtaError argument.
 */
package app.tasks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioManager
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.view.Surface
import android.view.View

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.room.TransactionExecutor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.CancelWorkRunnable

import com.android.youtao.cachito.helper.ABOtaHelper
import com.android.youtao.cachito.ml.motion.PoseLandmarkerHelper
import com.android.youtao.cachito.ui.view.ColumnarSurfaceView
import com.bluetrum.fota.manager.OtaError
import com.bluetrum.fota.manager.OtaManager
import com.google.common.util.concurrent.ListenableFuture
import com.jieli.jl_bt_ota.model.base.BaseError
import com.jieli.jl_bt_ota.thread.ReadFileThread

import dev.utils.common.thread.DevThreadPool

import java.lang.reflect.Method
import java.util.UUID
import java.util.concurrent.CountDownLatch

/** Runnable that performs one of several deferred actions, selected by [mode]. */
@Suppress("UNCHECKED_CAST")
class SwitchRunnable(val mode: Int, val target: Any?, val argument: Any?):Runnable {
    /**
     * Reads the three values into locals once, so the casts inside each branch narrow them.
     */
    override fun run() {
        val mode = mode
        val target = target
        val argument = argument
        when (mode) {
            0 -> {
                // Modes 0 and 1 both read the same nullable callback from the ReadFileThread and
                // do nothing when it is null. Mode 0 passes on a BaseError, and mode 1 passes on
                // the file bytes.
                val callback = (target as ReadFileThread).c
                if (callback != null) {
                    callback.a(argument as BaseError)
                }
            }

            1 -> {
                val callback = (target as ReadFileThread).c
                if (callback != null) {
                    callback.onSuccess(argument as ByteArray)
                }
            }

            2 -> {
                // target may be null here; it is cast to a nullable Method and passed on with the
                // argument.
                DevThreadPool.a(target as Method?, argument)
            }

            3 -> {
                argument as OnBackPressedDispatcher
                ComponentActivity.b(target as ComponentActivity, argument)
            }

            4 -> {
                argument as CountDownLatch
                // The runnable and the latch are both handed to the helper.
                Threads.a(target as Runnable, argument)
            }

            5 -> {
                target as DualSurfaceProcessor
                argument as SurfaceRequest
                DualSurfaceProcessor.g(target, argument)
            }

            6 -> {
                target as DualSurfaceProcessor
                argument as SurfaceOutput
                DualSurfaceProcessor.f(target, argument)
            }

            7 -> {
                target as AudioSource
                argument as BufferProvider
                AudioSource.d(target, argument)
            }

            8 -> {
                target as AudioSource.AudioSourceCallback
                argument as Throwable
                AudioSource.c(target, argument)
            }

            9 -> {
                target as AudioSource
                argument as CallbackToFutureAdapter.Completer<Void>
                AudioSource.f(target, argument)
            }

            10 -> {
                target as AudioSource
                argument as AudioSource.AudioSourceCallback
                AudioSource.i(target, argument)
            }

            11 -> {
                // Makes two independent passes over the views. When target.p is not -1, it is used
                // as the tag id under which each view is stamped with the current System.nanoTime.
                // When target.q is not -1, the tag under that id is set to null. A value of -1
                // skips its pass, and both passes can run on the same call.
                target as ViewTransition
                val p = target.p
                argument as Array<View>
                if (p != -1) {
                    for (view in argument) {
                        view.setTag(target.p, java.lang.Long.valueOf(System.nanoTime()))
                    }
                }
                if (target.q != -1) {
                    var i = 0
                    val length = argument.size
                    while (i < length) {
                        argument[i].setTag(target.q, null)
                        i++
                    }
                }
            }

            12 -> {
                target as ResourcesCompat.FontCallback
                argument as Typeface
                target.c(argument)
            }

            13 -> {
                // The finished future is removed from the player's pending collection. f0 is
                // called with K() and two false flags only when that removal leaves the collection
                // empty, so completions that arrive while other futures are still outstanding
                // change nothing further.
                target as SimpleBasePlayer
                Util.a
                argument as ListenableFuture<*>
                val pendingFutures = target.e
                pendingFutures.remove(argument)
                if (pendingFutures.isEmpty()) {
                    target.f0(target.K(), false, false)
                }
            }

            // The audio service is stored in AudioManagerCompat's static field before f() is
            // called on the ConditionVariable, so anything waiting on that variable runs after the
            // field is set.
            14 -> {
                AudioManagerCompat.a = (target as Context).getSystemService("audio") as AudioManager?
                (argument as ConditionVariable).f()
            }

            // Modes 15 to 19 each pass one android.media.metrics event to the matching report
            // method on the listener's d member. The argument type must match the mode, e.g. mode
            // 16 needs a NetworkEvent.
            15 -> {
                argument as TrackChangeEvent
                (target as MediaMetricsListener).d.reportTrackChangeEvent(argument)
            }

            16 -> {
                argument as NetworkEvent
                (target as MediaMetricsListener).d.reportNetworkEvent(argument)
            }

            17 -> {
                argument as PlaybackErrorEvent
                (target as MediaMetricsListener).d.reportPlaybackErrorEvent(argument)
            }

            18 -> {
                argument as PlaybackMetrics
                (target as MediaMetricsListener).d.reportPlaybackMetrics(argument)
            }

            19 -> {
                argument as PlaybackStateEvent
                (target as MediaMetricsListener).d.reportPlaybackStateEvent(argument)
            }

            20 -> {
                // Installs the new SurfaceTexture and a Surface wrapping it before notifying
                // listeners. The previous pair is released only after every listener in target.b
                // has received the new surface. On the first call both old values are null, so
                // nothing is released.
                target as SphericalGLSurfaceView
                val oldSurfaceTexture = target.l
                val oldSurface = target.m
                val surfaceTexture = argument as SurfaceTexture
                val surface = Surface(surfaceTexture)
                target.l = surfaceTexture
                target.m = surface

                for (listener in target.b) {
                    listener.E(surface)
                }

                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release()
                }
                if (oldSurface != null) {
                    oldSurface.release()
                }
            }

            21 -> {
                target as PlayerView
                argument as Bitmap
                PlayerView.a(target, argument)
            }

            22 -> {
                target as Runnable
                argument as TransactionExecutor
                // The finally block makes argument.a() run whether or not target.run() throws.
                try {
                    target.run()
                } finally {
                    argument.a()
                }
            }

            // The token is passed on with the fixed value 3.
            23 -> {
                (target as TimeLimiter).b.d(argument as StartStopToken, 3)
            }

            24 -> {
                // Each listener in the list gets the tracker's e value, and the tracker is cast
                // again on every pass. An empty list makes no calls.
                val iterator = (target as List<*>).iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as ConstraintListener<Any?>).a((argument as ConstraintTracker<Any?>).e)
                }
            }

            25 -> {
                // The work id is passed to the cancel helper in its String form.
                val id = (argument as UUID).toString()
                CancelWorkRunnable.a(target as WorkManagerImpl, id)
            }

            26 -> {
                // Calls the stored lambda with the listener as its only argument.
                target as Function1<ABOtaHelper.OnOtaEventListener, Unit>
                argument as ABOtaHelper.OnOtaEventListener
                target.invoke(argument)
            }

            27 -> {
                // Skipped when the helper's messageCallback is null; otherwise argument must be a
                // String.
                val callback = (target as PoseLandmarkerHelper).messageCallback
                if (callback != null) {
                    callback.invoke(argument as String)
                }
            }

            28 -> {
                target as ColumnarSurfaceView
                argument as IntArray
                // Forwards the new column values to the view's static updateColumns.
                ColumnarSurfaceView.updateColumns(target, argument)
            }

            else -> {
                (target as OtaManager).a.e(argument as OtaError)
            }
        }
    }
}
