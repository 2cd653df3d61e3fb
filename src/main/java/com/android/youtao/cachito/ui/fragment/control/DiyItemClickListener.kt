/*
 * Each instance is bound to one DIY button position and forwards the DiyItem at that index to the
 * fragment's selectGarviVio.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.DiyItem

/**
 * DIY 区域三个按钮的点击处理，按 [position] 选中对应的 [DiyItem]。
 */
internal class DiyItemClickListener(
    private val fragment: ControlShiKongFragment,
    private val diyItems: List<DiyItem>,
    private val position: Int,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Any position other than 0 or 1 reads index 2, so diyItems must hold at least three
        // entries for that button.
        when (position) {
            0 -> fragment.selectGarviVio(0, diyItems[0])
            1 -> fragment.selectGarviVio(1, diyItems[1])
            else -> fragment.selectGarviVio(2, diyItems[2])
        }
    }
}
