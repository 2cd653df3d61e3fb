/*
 * Pairs an int and a boolean with an op code so the same object can be used two ways. It can be a
 * per-view consumer that forwards them to a ViewHelper method chosen by op, or a media3
 * ListenerSet event that delivers them to a Player.Listener.
 */
package app.helper;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class IntBoolViewConsumer
        implements ForUtils.ConsumerSimple, ListenerSet.Event {

    public final int op;
    public final int value;
    public final boolean enabled;

    public IntBoolViewConsumer(int value, boolean enabled, int op) {
        this.op = op;
        this.value = value;
        this.enabled = enabled;
    }


    /**
     * Codes 0 to 9 select specific helpers and any other value selects t2; every branch casts the
     * argument to View.
     */
    @Override public void accept(Object o) {
        switch (op){
            case 0: ViewHelper.x2(value, enabled, (View) o); break;
            case 1: ViewHelper.g0(value, enabled, (View) o); break;
            case 2: ViewHelper.R1(value, enabled, (View) o); break;
            case 3: ViewHelper.z2(value, enabled, (View) o); break;
            case 4: ViewHelper.X0(value, enabled, (View) o); break;
            case 5: ViewHelper.z(value, enabled, (View) o); break;
            case 6: ViewHelper.F2(value, enabled, (View) o); break;
            case 7: ViewHelper.B0(value, enabled, (View) o); break;
            case 8: ViewHelper.H0(value, enabled, (View) o); break;
            case 9: ViewHelper.m2(value, enabled, (View) o); break;
            default: ViewHelper.t2(value, enabled, (View) o); break;
        }
    }

    /**
     * Does not read op: value and enabled are always sent as the volume and muted arguments of
     * onDeviceVolumeChanged.
     */
    @Override public void invoke(Object o) {
        ((Player.Listener) o).onDeviceVolumeChanged(value, enabled);
    }
}
