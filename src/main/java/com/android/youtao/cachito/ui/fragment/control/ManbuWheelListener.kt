/*
 * Two listeners react to the two wheels of the alarm dialog. They share Ref.IntRef holders for
 * both indexes, so each listener can read the other wheel's current position. Every change
 * rewrites the dialog title from both wheels' current values.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.DialogMbAlarmConfigBinding
import com.lljjcoder.style.citypickerview.widget.wheel.OnWheelChangedListener
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView
import kotlin.jvm.internal.Ref

// Listener of the first wheel: stores its new index and refreshes the title
class ManbuWheelListener(
    private val firstIndex: Ref.IntRef,
    private val binding: DialogMbAlarmConfigBinding,
    private val fragment: ControlManbuFragment,
    private val firstValues: List<*>,
    private val secondValues: List<*>,
    private val secondIndex: Ref.IntRef
) : OnWheelChangedListener {
    override fun onChanged(wheel: WheelView, oldIndex: Int, newIndex: Int) {
        // The index is stored before the title is built, so the title and anyone else holding this
        // IntRef see the new position.
        firstIndex.element = newIndex
        // secondIndex must already be a valid index into secondValues, otherwise this lookup
        // throws.
        binding.tvTitle.text = fragment.getString(
            R.string.manbu_countdown_vibrate,
            firstValues[newIndex], secondValues[secondIndex.element]
        )
    }
}

// Listener of the second wheel: stores its new index and refreshes the title
class ManbuWheelListener2(
    private val secondIndex: Ref.IntRef,
    private val binding: DialogMbAlarmConfigBinding,
    private val fragment: ControlManbuFragment,
    private val firstValues: List<*>,
    private val firstIndex: Ref.IntRef,
    private val secondValues: List<*>
) : OnWheelChangedListener {
    override fun onChanged(wheel: WheelView, oldIndex: Int, newIndex: Int) {
        // The index is stored first, and the title below then reads it back from the shared
        // holder.
        secondIndex.element = newIndex
        // firstIndex must be a valid index into firstValues, otherwise this lookup throws.
        binding.tvTitle.text = fragment.getString(
            R.string.manbu_countdown_vibrate,
            firstValues[firstIndex.element],
            secondValues[secondIndex.element]
        )
    }
}
