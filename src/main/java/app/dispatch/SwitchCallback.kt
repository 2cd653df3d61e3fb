/*
 * Routes callbacks from paging, per-item iteration, camera config matching, futures, listener
 * sets, MediaPipe packets, window insets and a synchronization guard through one class that holds
 * a mode number plus an untyped target and argument. Each interface method casts target and
 * argument to the types it expects and forwards them, with the callback's own parameters, to a
 * static helper or a method on the target. Only the methods that branch on mode care about it; the
 * rest ignore it. A caller must therefore match the target and argument types to the interface the
 * instance is registered under, or the casts fail with a ClassCastException when the callback
 * runs.
 */
package app.dispatch

import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.view.View

import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.streamsharing.VirtualCameraControl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.work.DirectExecutor
import androidx.work.b_2

import com.coze.openapi.client.commerce.benefit.bill.ListBillDownloadTaskReq
import com.coze.openapi.client.commerce.benefit.limitation.ListBenefitLimitationReq
import com.coze.openapi.client.common.pagination.PageFetcher
import com.coze.openapi.client.common.pagination.PageRequest
import com.coze.openapi.client.common.pagination.PageResponse
import com.coze.openapi.client.dataset.ListDatasetReq
import com.coze.openapi.client.dataset.document.ListDocumentReq
import com.coze.openapi.client.dataset.image.ListImageReq
import com.coze.openapi.client.workspace.ListWorkspaceReq
import com.coze.openapi.service.service.commerce.benefits.BillService
import com.coze.openapi.service.service.commerce.benefits.LimitationService
import com.coze.openapi.service.service.dataset.DatasetService
import com.coze.openapi.service.service.dataset.DocumentService
import com.coze.openapi.service.service.dataset.ImageService
import com.coze.openapi.service.service.workspace.WorkspaceService
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.common.util.concurrent.ListenableFuture
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.framework.PacketListCallback
import com.google.mediapipe.tasks.core.OutputHandler
import com.google.mediapipe.tasks.core.TaskRunner
import com.google.mediapipe.tasks.core.logging.TasksStatsLogger
import com.kongzue.dialogx.util.views.FitSystemBarUtils

import dev.utils.app.helper.view.ViewHelper
import dev.utils.common.ForUtils

import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Shared callback whose behaviour is selected by [mode]. */
@Suppress("UNCHECKED_CAST")
class SwitchCallback(val mode: Int, val target: Any?, val argument: Any?) :
    PageFetcher<Any?>,
    ForUtils.ConsumerSimple<Any?>,
    Config.OptionMatcher,
    AsyncFunction<Void?, Void>,
    CallbackToFutureAdapter.Resolver<Void?>,
    ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    PacketListCallback,
    OnApplyWindowInsetsListener {

    /**
     * Builds the analytics-event variant with mode 14. That mode is not listed in invoke's when,
     * so it lands in the else branch, which hands eventTime and argument to the listener.
     */
    constructor(eventTime: AnalyticsListener.EventTime, argument: Any?, timeMs: Long) : this(14, eventTime, argument)

    /**
     * Resolver hook run by CallbackToFutureAdapter, which uses the returned object as the future's
     * debug tag. Mode 4 delegates to the camera provider with the CameraX instance. Every other
     * mode runs argument as a job on the target executor.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void?>): Any? {
        when (mode) {
            4 -> {
                val target = target as ProcessCameraProvider
                val argument = argument as CameraX
                return ProcessCameraProvider.c(target, argument, completer)
            }

            else -> {
                // The flag is shared by the completion listener registered below and by the task,
                // so both sides see the same state once either one sets it.
                val hasCompleted = AtomicBoolean(false)
                // The listener is registered before the task is submitted, so it is in place even
                // if the task completes the future at once. DirectExecutor runs it on the
                // completing thread.
                completer.a(b_2(hasCompleted, 1), DirectExecutor.INSTANCE)
                // argument must be a Function0. It is handed over together with the flag and the
                // completer to build the task that the executor runs.
                val task = androidx.work.c(hasCompleted, completer, argument as Function0<Unit>, 1)

                (target as Executor).execute(task)

                // Unit becomes the tag returned to CallbackToFutureAdapter.
                return Unit
            }
        }
    }

    /**
     * AsyncFunction step that ignores mode. target must be a VirtualCameraControl, and argument
     * the list of completers that the helper receives along with the input.
     */
    @Throws(Exception::class)
    override fun apply(input: Void?): ListenableFuture<Void> {
        val argument = argument as List<CallbackToFutureAdapter.Completer<Void>>
        return VirtualCameraControl.a(target as VirtualCameraControl, argument, input)
    }

    /**
     * Ignores mode. Forwards the view, the insets and the stored relative padding to the
     * FitSystemBarUtils helper, and returns whatever insets it produces.
     */
    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val target = target as FitSystemBarUtils
        val argument = argument as FitSystemBarUtils.RelativePadding
        return FitSystemBarUtils.a(target, argument, v, windowInsets)
    }

    /**
     * Called by Config for each option it visits. The Boolean from the helper goes back to the
     * iteration unchanged.
     */
    override fun onOptionMatched(option: Config.Option<*>): Boolean {
        val target = target as CaptureRequestOptions.Builder
        val argument = argument as Config
        return CaptureRequestOptions.Builder.a(target, argument, option)
    }

    /**
     * Per-item consumer: every item must be a View, and each view receives the same drawable and
     * color filter through the helper.
     */
    override fun accept(item: Any?) {
        val view = item as View
        ViewHelper.r0(target as Drawable, argument as ColorFilter, view)
    }

    /**
     * Runs once the listener set finishes an iteration. The flags are wrapped in an Events object
     * together with a value read from the collector, then passed with the player to the listener.
     */
    override fun c(listener: Any?, eventFlags: FlagSet) {
        val analyticsListener = listener as AnalyticsListener
        val events = AnalyticsListener.Events(eventFlags, (target as DefaultAnalyticsCollector).j)
        analyticsListener.U(argument as Player, events)
    }

    /**
     * MediaPipe result callback: the packet list goes to TaskRunner's helper together with the
     * output handler and stats logger held here.
     */
    override fun process(results: List<Packet>) {
        TaskRunner.a(target as OutputHandler<*, *>, argument as TasksStatsLogger, results)
    }

    /**
     * Paging source for the Coze list endpoints that combines the stored list request with the
     * page request passed in. Modes 0 and 21 through 24 each pick a service. Any other mode,
     * including unknown ones such as 25, takes the ImageService branch and casts target to
     * ImageService.
     */
    override fun fetch(request: PageRequest?): PageResponse<Any?> {
        return when (mode) {
            0 -> WorkspaceService.a(target as WorkspaceService, argument as ListWorkspaceReq, request)
            21 -> BillService.a(target as BillService, argument as ListBillDownloadTaskReq, request)
            22 -> LimitationService.a(target as LimitationService, argument as ListBenefitLimitationReq, request)
            23 -> DatasetService.a(target as DatasetService, argument as ListDatasetReq, request)
            24 -> DocumentService.a(target as DocumentService, argument as ListDocumentReq, request)
            else -> ImageService.a(target as ImageService, argument as ListImageReq, request)
        } as PageResponse<Any?>
    }

    /**
     * Listener-set event. Every branch needs target to be an EventTime and casts argument to the
     * payload type of its mode; for example, mode 7 expects PlaybackParameters and mode 12 a
     * PlaybackException.
     */
    override fun invoke(listener: Any?) {
        // The local copies let the casts below narrow these values for the rest of each branch.
        val target = target
        val argument = argument
        val mode = mode
        listener as AnalyticsListener
        when (mode) {
            5 -> {
                target as AnalyticsListener.EventTime
                argument as Exception
                listener.r(target, argument)
            }

            6 -> {
                target as AnalyticsListener.EventTime
                argument as MediaLoadData
                listener.T(target, argument)
            }

            7 -> {
                target as AnalyticsListener.EventTime
                argument as PlaybackParameters
                listener.C(target, argument)
            }

            8 -> {
                target as AnalyticsListener.EventTime
                argument as Tracks
                listener.P(target, argument)
            }

            9 -> {
                target as AnalyticsListener.EventTime
                argument as DecoderCounters
                listener.i(target, argument)
            }

            10 -> {
                target as AnalyticsListener.EventTime
                argument as AudioAttributes
                listener.p(target, argument)
            }

            11 -> {
                target as AnalyticsListener.EventTime
                argument as Metadata
                listener.e(target, argument)
            }

            12 -> {
                target as AnalyticsListener.EventTime
                argument as PlaybackException
                listener.f(target, argument)
            }

            13 -> {
                target as AnalyticsListener.EventTime
                argument as VideoSize
                listener.S(target, argument)
                argument.a
            }

            else -> {
                // Reached by mode 14 from the secondary constructor and by any mode not listed
                // above. Here argument is passed on without a cast.
                target as AnalyticsListener.EventTime
                listener.a(target, argument)
            }
        }
    }

    /**
     * Critical section run under the synchronization guard; both branches return null. Mode 17
     * hands the persisted events to a member of the uploader, and every other mode reports
     * dropped-event counts.
     */
    override fun execute(): Any? {
        when (mode) {
            17 -> {
                val target = target as Uploader
                val argument = argument as Iterable<PersistedEvent>
                target.c.n(argument)
            }

            else -> {
                val target = target as Uploader
                val argument = argument as HashMap<String, Int>

                // Each map entry makes one call with its count, the INVALID_PAYLOD reason and its
                // key. For example, a map holding "a" to 3 gives a single call with 3L and "a". An
                // empty map makes no calls.
                for ((key, value) in argument.entries) {
                    val n = value as Int
                    val numDropped = n.toLong()
                    target.i.c(numDropped, LogEventDropped.Reason.INVALID_PAYLOD, key)
                }
            }
        }
        return null
    }
}
