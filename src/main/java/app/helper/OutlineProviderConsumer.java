/*
 * Holds a ViewOutlineProvider and an op code. When given a View, it passes the provider and view
 * to ViewHelper.u1 for code 0 or to D2 for any other code.
 */
package app.helper;

import android.view.View;
import android.view.ViewOutlineProvider;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class OutlineProviderConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final ViewOutlineProvider provider;

    public OutlineProviderConsumer(ViewOutlineProvider provider, int op) {
        this.op = op;
        this.provider = provider;
    }


    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.u1(provider, (View) o); break;
            default: ViewHelper.D2(provider, (View) o); break;
        }
    }

}
