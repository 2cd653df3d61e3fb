/*
 * Holds a string and an op code. It serves both as a consumer that passes the string to an
 * EditText helper and as a Gson ObjectConstructor, whose construct call picks a
 * ConstructorConstructor factory by the code.
 */
package app.helper;

import android.widget.EditText;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import dev.utils.app.helper.view.ViewHelper;
import dev.utils.common.ForUtils;

public final class StringConsumerConstructor
        implements ForUtils.ConsumerSimple, ObjectConstructor {

    public final int op;
    public final String text;

    public StringConsumerConstructor(String value, int op) {
        this.op = op;
        this.text = value;
    }


    /**
     * op is not read here, so every instance forwards to O1.
     */
    @Override public void accept(Object o) {
        ViewHelper.O1(text, (EditText) o);
    }

    /**
     * Codes 1 to 5 pick specific factories; 0 and any other value use u.
     */
    @Override public Object construct() {
        switch (op){
            case 1: return ConstructorConstructor.o(text);
            case 2: return ConstructorConstructor.n(text);
            case 3: return ConstructorConstructor.k(text);
            case 4: return ConstructorConstructor.q(text);
            case 5: return ConstructorConstructor.d(text);
            default: return ConstructorConstructor.u(text);
        }
    }
}
