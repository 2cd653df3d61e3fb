/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function. Two
 * adapters built from the same lambda instance therefore compare equal.
 */
package com.android.youtao.cachito.ui.fragment.control

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Observers that are not FunctionAdapters never match, even if they wrap the same
        // behaviour.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function
    /**
     * hashCode uses the same delegate as equals, which keeps the two consistent in hashed
     * collections.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
