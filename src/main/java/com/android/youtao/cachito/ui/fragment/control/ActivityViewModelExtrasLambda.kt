/*
 * Supplies CreationExtras for a fragment's activity-scoped view model.
 */
package com.android.youtao.cachito.ui.fragment.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelExtrasLambda(
    private val producer: Function0<CreationExtras>?,
    private val fragment: Fragment,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * Uses the producer's extras when one is given, otherwise the activity's defaults;
     * requireActivity throws if the fragment is not attached.
     */
    override fun invoke(): CreationExtras = producer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
