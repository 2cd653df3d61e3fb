/*
 * Acts as a factory function that returns the host activity's ViewModelStore, so view models
 * obtained through it are shared at activity scope.
 */
package com.android.youtao.cachito.ui.fragment.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException if this is invoked while the fragment is
        // not attached.
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
