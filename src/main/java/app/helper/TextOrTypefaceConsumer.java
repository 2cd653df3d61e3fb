/*
 * Carries a flag, an op code and a value that is either text or a Typeface, and forwards them to
 * one of three ViewHelper methods when a view is accepted.
 */
package app.helper;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class TextOrTypefaceConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final Object value;
    public final boolean enabled;

    public TextOrTypefaceConsumer(boolean enabled, int op, Object text) {
        this.op = op;
        this.value = text;
        this.enabled = enabled;
    }


    /**
     * Codes 0 and 1 need a CharSequence value and an EditText; any other code needs a Typeface
     * value and works with any View.
     */
    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.z1((CharSequence) value, enabled, (EditText) o); break;
            case 1: ViewHelper.o((CharSequence) value, enabled, (EditText) o); break;
            default: ViewHelper.Y0((Typeface) value, enabled, (View) o); break;
        }
    }

}
