/*
 * Supplies the CreationExtras used when a fragment looks up an activity-scoped ViewModel. The
 * given producer's result is used first, and the host activity's default extras are used when the
 * producer is absent or returns null.
 */
package com.android.youtao.cachito.ui.fragment.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.internal.Lambda

class ActivityCreationExtrasProvider(private val extrasProducer:(()->CreationExtras?)?, private val fragment: Fragment) :
    Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws IllegalStateException if the fragment is not attached, so only
        // invoke this after attachment.
        val defaultViewModelCreationExtras: CreationExtras =
            extrasProducer?.invoke() ?: fragment.requireActivity()
                .defaultViewModelCreationExtras
        return defaultViewModelCreationExtras
    }
}
