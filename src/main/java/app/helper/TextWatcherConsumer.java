/*
 * Holds a TextWatcher and an op code. For each EditText passed to accept, it calls ViewHelper.S0
 * when op is 0 and F0 otherwise, passing the watcher and the field.
 */
package app.helper;

import android.text.TextWatcher;
import android.widget.EditText;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class TextWatcherConsumer
        implements ForUtils.ConsumerSimple {

    public final int op;
    public final TextWatcher watcher;

    public TextWatcherConsumer(TextWatcher watcher, int op) {
        this.op = op;
        this.watcher = watcher;
    }


    @Override public final void accept(Object o) {
        switch (op){
            case 0: ViewHelper.S0(watcher, (EditText) o); break;
            default: ViewHelper.F0(watcher, (EditText) o); break;
        }
    }

}
