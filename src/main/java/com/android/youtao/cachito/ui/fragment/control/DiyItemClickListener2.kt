/*
 * Click handler for one DIY item slot: it passes the slot number and that slot's entry from items
 * to the fragment's selectGarviVio.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.DiyItem

internal class DiyItemClickListener2(
    private val fragment: ControlShikong35Fragment,
    private val items: List<DiyItem>,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Any index other than 0 or 1 falls to slot 2, so items must hold at least three entries.
        when (index) {
            0 -> fragment.selectGarviVio(
0, items[0])
            1 -> fragment.selectGarviVio(
1, items[1])
            else -> fragment.selectGarviVio(
2, items[2])
        }
    }
}
