/*
 * Defers one of many calls as a Runnable. The constructor stores a target and two arguments, and
 * run() casts them according to type and forwards them, mostly to a single static or listener
 * method. Two branches do more. Type 0 looks up a transport backend by name, passes the event that
 * backend returns to the scheduler wrapped in a type 0 BoundTask, and reports the outcome to the
 * stored callback. Type 8 flushes and releases an AudioTrack and posts a task to a handler if its
 * thread still lives. Under a lock, it then counts down a static counter and shuts down a static
 * executor when the count reaches zero.
 */
package app.dispatch2;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.InternalImageProcessor;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.coze.openapi.service.service.common.AbstractEventCallback;
import com.coze.openapi.service.service.websocket.common.BaseWebsocketsListener;
import com.android.youtao.cachito.net.MultiTypeCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import dev.utils.common.HttpURLConnectionUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import okhttp3.WebSocket;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Response;

public final class SwitchRunnable implements Runnable {
    public final Object arg2;
    public final Object target;
    public final Object arg1;
    /**
     * Cases 0 through 15 each have their own branch in run(), and any other value falls through to
     * the HTTP branch at the end.
     */
    public final int type;
    /** The completion callback of a type 0 task; null for the other types. */
    public final MultiTypeCallback callback;

    /**
     * Leaves callback null, so it must not be used for type 0, whose branch calls callback
     * unconditionally.
     */
    public SwitchRunnable(Object target, Object arg1, Object arg2, int type) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.callback = null;
    }

    /**
     * Always builds a type 0 task. The transport context is stored in arg1, which case 0 reads as
     * its first argument, and the callback hears how scheduling ended.
     */
    public SwitchRunnable(DefaultScheduler target, TransportContext target2, MultiTypeCallback arg1, EventInternal arg2) {
        type = 0;
        this.target = target;
        this.arg1 = target2;
        this.arg2 = arg2;
        this.callback = arg1;
    }


    @Override
    public final void run() {
        switch (type) {
            case 0: {
                TransportContext transportContext = (TransportContext) arg1;
                EventInternal eventInternal = (EventInternal) arg2;
                Logger schedulerLogger = DefaultScheduler.f;
                DefaultScheduler scheduler = (DefaultScheduler) target;
                scheduler.getClass();
                Logger logger = DefaultScheduler.f;
                // Any exception during lookup or scheduling is caught, logged and handed to the
                // callback, so a failing event never propagates out of run().
                try {
                    // Lookup is by backend name through c.get, and a null result, handled just
                    // below, is treated as an unregistered backend.
                    TransportBackend transportBackend = scheduler.c.get(transportContext.getBackendName());
                    // When no backend is registered under the context's name, a warning is logged,
                    // the callback hears the error and nothing is scheduled for this event.
                    if (transportBackend == null) {
                        String msg = "Transport backend '" + transportContext.getBackendName() + "' is not registered";
                        logger.warning(msg);
                        callback.onSchedule(new IllegalArgumentException(msg));
                    } else {
                        // The event returned by the backend's a, not the one run() received, is
                        // what the BoundTask carries as arg2 into execute.
                        EventInternal eventInternal1 = transportBackend.a(eventInternal);
                        // Scheduling is delegated to e.a with a type 0 BoundTask, whose execute
                        // calls d.C0 and a.a on this same scheduler with the same context.
                        scheduler.e.a(new BoundTask(scheduler, transportContext, eventInternal1, 0));
                        // Null reports success and is reached only when both the backend's a and
                        // e.a returned without throwing.
                        callback.onSchedule(null);
                    }
                } catch (Exception ex) {
                    logger.warning("Error scheduling event " + ex.getMessage());
                    callback.onSchedule(ex);
                }

                return;
            }
            case 1: {
                DefaultSurfaceProcessor.m(
                        (DefaultSurfaceProcessor) target,
                        (Runnable) arg1,
                        (Runnable) arg2
                );
                break;
            }
            case 2: {
                InternalImageProcessor.b(
                        (InternalImageProcessor) target,
                        (ImageProcessor.Request) arg1,
                        (CallbackToFutureAdapter.Completer) arg2
                );
                break;
            }
            case 3: {
                Map.Entry entry = (Map.Entry) arg2;
                SurfaceProcessorNode.a(
                        (SurfaceProcessorNode) target,
                        (SurfaceEdge) arg1, entry
                );
                break;
            }
            case 4: {
                DualSurfaceProcessor.a(
                        (DualSurfaceProcessor) target,
                        (Runnable) arg1,
                        (Runnable) arg2
                );
                break;
            }
            // AudioSource.b takes the executor before the callback, while type 6 below takes them
            // in the reverse order, so arg1 and arg2 swap meaning between the two.
            case 5: {
                AudioSource.b(
                        (AudioSource) target,
                        (java.util.concurrent.Executor) arg1,
                        (AudioSource.AudioSourceCallback) arg2
                );
                break;
            }
            case 6: {
                BufferedAudioStream.e(
                        (BufferedAudioStream) target,
                        (AudioStream.AudioStreamCallback) arg1,
                        (java.util.concurrent.Executor) arg2
                );
                break;
            }
            // Calls n on the dispatcher's b field with the format and the reuse evaluation; type
            // 11 does the same on the video dispatcher with w.
            case 7: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) target;
                dispatcher.getClass();
                String str = Util.a;
                dispatcher.b.n((Format) arg1, (DecoderReuseEvaluation) arg2);
                break;
            }
            case 8: {
                android.media.AudioTrack track = (android.media.AudioTrack) target;
                android.os.Handler handler = (android.os.Handler) arg1;
                ListenerSet eventDispatcher = (ListenerSet) arg2;
                // The flush precedes the release inside try, so the handler post and the counter
                // update in finally still run if either call throws.
                try {
                    track.flush();
                    track.release();
                } finally {
                    // A task built from the ListenerSet is posted only while the handler's looper
                    // thread is still alive, and the post is skipped once that thread has ended.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new androidx.media3.exoplayer.audio.a_2(eventDispatcher, 1));
                    }

                    // The decrement and the test share one synchronized block on q, so two
                    // concurrent releases cannot both see the same count. With s at 1, it drops to
                    // 0 and r is shut down and set to null; with s at 3, it just becomes 2.
                    synchronized (androidx.media3.exoplayer.audio.AudioTrackAudioOutput.q) {
                        int remaining = --AudioTrackAudioOutput.s;
                        if (remaining == 0) {
                            java.util.concurrent.ExecutorService executorService = AudioTrackAudioOutput.r;
                            executorService.getClass();
                            executorService.shutdown();
                            AudioTrackAudioOutput.r = null;
                        }
                    }
                }
                break;
            }
            case 9: {
                DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) target;
                // The listener in arg1 receives the dispatcher's a and b fields, followed by the
                // exception from arg2.
                int i = dispatcher.a;
                ((DrmSessionEventListener) arg1).X(i, dispatcher.b, (Exception) arg2);
                break;
            }
            case 10: {
                DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) target;
                int i = dispatcher.a;
                DrmSessionEventListener listener = (DrmSessionEventListener) arg1;
                listener.getClass();
                listener.P(i, dispatcher.b, (KeyRequestInfo) arg2);
                break;
            }
            case 11: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) target;
                dispatcher.getClass();
                String str = Util.a;
                dispatcher.b.w((Format) arg1, (DecoderReuseEvaluation) arg2);
                break;
            }
            case 12: {
                // Each string returned by s().j for the name in arg1 is cancelled in list order
                // through CancelWorkRunnable.a with the WorkManagerImpl from arg2. An empty list
                // cancels nothing.
                java.util.List list = ((WorkDatabase) target).s().j((String) arg1);
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String workSpecId = (String) iterator.next();
                    CancelWorkRunnable.a((WorkManagerImpl) arg2, workSpecId);
                }

                break;
            }
            case 13: {
                AbstractEventCallback.a((AbstractEventCallback) target, (Response) arg1, (Call) arg2);
                break;
            }
            // The ByteString overload goes to BaseWebsocketsListener.b, while the String overload
            // in type 15 goes to a.
            case 14: {
                BaseWebsocketsListener.b(
                        (BaseWebsocketsListener) target,
                        (WebSocket) arg1,
                        (ByteString) arg2
                );
                break;
            }
            case 15: {
                BaseWebsocketsListener.a(
                        (BaseWebsocketsListener) target,
                        (WebSocket) arg1,
                        (String) arg2
                );
                break;
            }
            default: {
                // Any type outside 0 to 15 ends here. Target and arg1 are both Strings, and this
                // local callback, taken from arg2, shadows the field of the same name.
                HttpURLConnectionUtils.Callback callback = (HttpURLConnectionUtils.Callback) arg2;
                HttpURLConnectionUtils.b(
                        (String) target,
                        (String) arg1,
                        callback
                );
            }
        }
    }
}
