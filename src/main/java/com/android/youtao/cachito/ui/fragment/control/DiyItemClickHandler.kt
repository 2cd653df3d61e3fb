/*
 * Click callback that passes one fixed DIY slot to the fragment's onGarviVioClick, with the slot
 * chosen by caseIndex.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.DiyItem

class DiyItemClickHandler(
    val fragment: ControlDaXiuFragment,
    val diyItems: List<DiyItem>,
    val caseIndex: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Any caseIndex other than 0 or 1 falls to slot 2, so diyItems needs three entries.
        when (caseIndex) {
            0 -> fragment.onGarviVioClick(0, diyItems[0])
            1 -> fragment.onGarviVioClick(1, diyItems[1])
            else -> fragment.onGarviVioClick(2, diyItems[2])
        }
    }
}
