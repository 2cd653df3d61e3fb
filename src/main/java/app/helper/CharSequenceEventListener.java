/*
 * Holds a value, a flag and an int so one object can act either as a consumer applied to an
 * EditText or as a media3 listener event. The value field is typed Object because the two
 * constructors store different kinds of value.
 */
package app.helper;

import android.widget.EditText;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class CharSequenceEventListener
        implements ForUtils.ConsumerSimple, ListenerSet.Event {

    public final Object value;
    public final boolean enabled;
    public final int index;

    public CharSequenceEventListener(
            AnalyticsListener.EventTime value,
            boolean enabled,
            int index
    ) {
        this.value = value;
        this.enabled = enabled;
        this.index = index;
    }

    public CharSequenceEventListener(
            CharSequence value,
            int begin,
            boolean enabled
    ) {
        this.value = value;
        this.index = begin;
        this.enabled = enabled;
    }


    /**
     * Works only on an instance built with the CharSequence constructor, since value is cast back
     * to CharSequence.
     */
    @Override public void accept(Object o) {
        ViewHelper.U((CharSequence) value, index, enabled, (EditText) o);
    }

    /**
     * Works only on an instance built with the EventTime constructor; index and enabled become the
     * volume and muted arguments.
     */
    @Override public void invoke(Object o) {
        ((AnalyticsListener) o).onDeviceVolumeChanged((AnalyticsListener.EventTime) value, index, enabled);
    }
}
