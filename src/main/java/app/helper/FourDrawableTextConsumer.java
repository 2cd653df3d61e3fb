/*
 * Holds four Drawables in left, top, right, bottom order plus an op code. It forwards all four,
 * with the received TextView, to ViewHelper.v1 when op is 0 and to i1 for any other value.
 */
package app.helper;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class FourDrawableTextConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final Drawable left;
    public final Drawable top;
    public final Drawable right;
    public final Drawable bottom;

    /**
     * The four drawables are stored as given; null values are not checked here.
     */
    public FourDrawableTextConsumer(Drawable left, Drawable top, Drawable right, Drawable bottom, int op) {
        this.op = op;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.v1(left, top, right, bottom, (TextView) o); break;
            default: ViewHelper.i1(left, top, right, bottom, (TextView) o); break;
        }
    }

}
