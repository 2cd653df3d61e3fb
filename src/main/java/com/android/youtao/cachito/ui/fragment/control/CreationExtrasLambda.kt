/*
 * Supplies CreationExtras for creating a view model: the optional producer's result when it gives
 * one, otherwise the host activity's defaults.
 */
package com.android.youtao.cachito.ui.fragment.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {

    override operator fun invoke(): CreationExtras {
        var result = extrasProducer?.invoke()
        if (result == null) {
            // Reached when the producer is missing or returns null.
            result = fragment.requireActivity().defaultViewModelCreationExtras
        }
        return result
    }
}
