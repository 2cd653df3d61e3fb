/*
 * Holds a boolean flag and an op code so one object can later be handed a view and pass both to
 * one ViewHelper method. The op code is fixed at construction and picks the helper inside accept.
 * Codes 0 to 13 each map to one method, and every other value, including negative ones, takes the
 * default branch.
 */
package app.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class BoolViewConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final boolean enabled;

    /**
     * The argument order is (enabled, op), with the code last.
     */
    public BoolViewConsumer(boolean enabled, int op) {
        this.op = op;
        this.enabled = enabled;
    }


    /**
     * Casts the argument to the type the chosen helper takes: code 0 needs an ImageView, 7 a
     * ViewGroup and 11 an EditText, while the rest need only a View; a mismatched argument throws
     * ClassCastException.
     */
    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.a1(enabled, (ImageView) o); break;
            case 1: ViewHelper.t0((View) o, enabled); break;
            case 2: ViewHelper.G2((View) o, enabled); break;
            case 3: ViewHelper.M0((View) o, enabled); break;
            case 4: ViewHelper.g((View) o, enabled); break;
            case 5: ViewHelper.d((View) o, enabled); break;
            case 6: ViewHelper.Z((View) o, enabled); break;
            case 7: ViewHelper.x0((ViewGroup) o, enabled); break;
            case 8: ViewHelper.T((View) o, enabled); break;
            case 9: ViewHelper.Y((View) o, enabled); break;
            case 10: ViewHelper.h((View) o, enabled); break;
            case 11: ViewHelper.X1((EditText) o, enabled); break;
            case 12: ViewHelper.K1((View) o, enabled); break;
            case 13: ViewHelper.L((View) o, enabled); break;
            default: ViewHelper.y1((View) o, enabled); break;
        }
    }

}
