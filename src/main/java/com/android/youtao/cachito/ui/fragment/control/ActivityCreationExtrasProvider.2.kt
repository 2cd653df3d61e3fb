/*
 * Supplies the CreationExtras used to build an activity-scoped ViewModel, using the caller's
 * producer when given and when it returns non-null.
 */
package com.android.youtao.cachito.ui.fragment.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : kotlin.jvm.functions.Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val t = extrasProducer?.invoke()
        // Otherwise it falls back to the host activity's defaults; requireActivity throws if the
        // fragment is not attached.
        return t ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
