/*
 * Packs a target object and two arguments into one value that can stand in for any of five
 * callback interfaces: a critical section, a future resolver, a listener event, a cancel listener
 * or a page fetcher. Each interface method casts target, arg1 and arg2 to the types it needs and
 * forwards them to a method of, or taking, the target. Only attachCompleter and fetch branch on
 * type; execute, invoke and onCancel ignore it. The creator must therefore match the type and the
 * argument layout to the method that will be called, or a ClassCastException surfaces when that
 * method runs.
 */
package app.dispatch2;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.transition.Transition;

import com.coze.openapi.client.audio.voices.ListVoiceReq;
import com.coze.openapi.client.bots.ListBotReq;
import com.coze.openapi.client.common.pagination.PageFetcher;
import com.coze.openapi.client.common.pagination.PageRequest;
import com.coze.openapi.client.common.pagination.PageResponse;
import com.coze.openapi.client.connversations.ListConversationReq;
import com.coze.openapi.client.connversations.message.ListMessageReq;
import com.coze.openapi.service.service.audio.VoiceService;
import com.coze.openapi.service.service.bots.BotService;
import com.coze.openapi.service.service.conversation.ConversationService;
import com.coze.openapi.service.service.conversation.MessageService;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.io.IOException;
import java.util.Map;

public final class BoundTask implements SynchronizationGuard.CriticalSection, CallbackToFutureAdapter.Resolver, ListenerSet.Event, CancellationSignal.OnCancelListener, PageFetcher {
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    /**
     * Read only by attachCompleter (1 versus anything else) and by fetch (5, 6, 7 or anything
     * else).
     */
    public final int type;

    /**
     * Fixes type at 3 and stores event time, load data and error in the target, arg1 and arg2
     * slots, in the order invoke casts them back.
     */
    public BoundTask(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean ignoredFlag) {
        type = 3;
        this.target = eventTime;
        this.arg1 = mediaLoadData;
        this.arg2 = error;
    }

    public BoundTask(Object target, Object arg1, Object arg2, int type) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Expects the layout built by SwitchRunnable's type 0 case: a DefaultScheduler, a
     * TransportContext and an EventInternal. It calls d.C0 with context and event, then a.a with
     * the context and 1, and always returns null.
     */
    @Override
    public final Object execute() {
        DefaultScheduler scheduler =  ((DefaultScheduler) this.target);
        scheduler.d.C0((TransportContext) this.arg1, (EventInternal) this.arg2);
        scheduler.a.a((TransportContext) this.arg1, 1);

        return null;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Type 1 goes to DefaultSurfaceProcessor.i and every other value, 0 included, goes to
        // DualSurfaceProcessor.i. Both receive the dynamic range, the map and the completer in the
        // same order, and the result is whatever i returns.
        switch (type) {
            case 1:
                return DefaultSurfaceProcessor.i(
                        (DefaultSurfaceProcessor) target,
                        (DynamicRange) arg1,
                        (Map) arg2,
                        completer
                );
            default:
                return DualSurfaceProcessor.i(
                        (DualSurfaceProcessor) target,
                        (DynamicRange) arg1,
                        (Map) arg2,
                        completer
                );
        }
    }

    /**
     * Called with each listener in turn. All of them receive the same event time, load data and
     * error, and type is never checked.
     */
    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).o((AnalyticsListener.EventTime) target, (MediaLoadData) arg1, (IOException) arg2);
    }



    @Override
    public final void onCancel() {
        // A non-null target is run on its own. Only when it is null is the Transition in arg1
        // cancelled and then the Runnable in arg2 run, so both must be non-null on that path.
        if (((Runnable) target) == null) {
            ((Transition) arg1).cancel();
            ((Runnable) arg2).run();
        } else {
            ((Runnable) target).run();
        }
    }

    @Override
    public PageResponse fetch(PageRequest request) {
        switch (type) {
            case 5:
                ListVoiceReq voiceRequest = (ListVoiceReq) arg2;
                return VoiceService.a(
                        (VoiceService) target,
                        (Boolean) arg1,
                        voiceRequest,
                        request
                );
            case 6:
                ListBotReq botRequest = (ListBotReq) arg2;
                return BotService.a(
                        (BotService) target,
                        (String) arg1,
                        botRequest,
                        request
                );
            case 7:
                ListConversationReq conversationRequest = (ListConversationReq) arg2;
                return ConversationService.a(
                        (ConversationService) target,
                        (String) arg1,
                        conversationRequest,
                        request
                );
            // Any type other than 5, 6 or 7 lands here, and the slots are swapped relative to the
            // other cases: arg1 holds the ListMessageReq and arg2 the String.
            default:
                return MessageService.a(
                        (MessageService) target,
                        (ListMessageReq) arg1,
                        (String) arg2,
                        request
                );
        }
    }
}
