/*
 * Stores a text and an op code, and when handed a view passes both to one of two ViewHelper
 * methods: p0 for code 0 and A2 for any other code.
 */
package app.helper;

import android.view.View;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class CharSequenceViewConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final CharSequence text;

    public CharSequenceViewConsumer(
            CharSequence text,
            int op
    ) {
        this.op = op;
        this.text = text;
    }


    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.p0((View) o, text); break;
            default: ViewHelper.A2((View) o, text); break;
        }
    }

}
