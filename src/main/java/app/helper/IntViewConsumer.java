/*
 * Pairs an int value with an op code, and for each view handed to accept calls the ViewHelper
 * method the code selects, passing that value and view. There are 22 numbered codes, 0 to 21, and
 * every other value takes the default branch.
 */
package app.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class IntViewConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final int value;

    /**
     * The argument order is (value, op). Swapping them still compiles because both are int, so
     * callers must keep this order.
     */
    public IntViewConsumer(int value, int op) {
        this.op = op;
        this.value = value;
    }


    /**
     * Most branches cast to View, but codes 4 and 12 need an ImageView, 20 a TextView and the
     * default an EditText. An unmatched code paired with a plain View therefore throws
     * ClassCastException.
     */
    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.j(value, (View) o); break;
            case 1: ViewHelper.t1(value, (View) o); break;
            case 2: ViewHelper.H(value, (View) o); break;
            case 3: ViewHelper.r1(value, (View) o); break;
            case 4: ViewHelper.v(value, (ImageView) o); break;
            case 5: ViewHelper.o2(value, (View) o); break;
            case 6: ViewHelper.T0(value, (View) o); break;
            case 7: ViewHelper.f0(value, (View) o); break;
            case 8: ViewHelper.n2(value, (View) o); break;
            case 9: ViewHelper.u2(value, (View) o); break;
            case 10: ViewHelper.V1(value, (View) o); break;
            case 11: ViewHelper.B(value, (View) o); break;
            case 12: ViewHelper.i0(value, (ImageView) o); break;
            case 13: ViewHelper.U1(value, (View) o); break;
            case 14: ViewHelper.P0(value, (View) o); break;
            case 15: ViewHelper.Q1(value, (View) o); break;
            case 16: ViewHelper.V(value, (View) o); break;
            case 17: ViewHelper.F1(value, (View) o); break;
            case 18: ViewHelper.x1(value, (View) o); break;
            case 19: ViewHelper.G1(value, (View) o); break;
            case 20: ViewHelper.i(value, (TextView) o); break;
            case 21: ViewHelper.b0(value, (View) o); break;
            default: ViewHelper.J0(value, (EditText) o); break;
        }
    }

}
