package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.DiyItem

/**
 * DIY 3 个模式卡片的单击
 *
 * @param fragment [ControlShikong4Fragment] 实例（用于调用 [ControlShikong4Fragment.onGarviVioSelected]）
 * @param items    [DiyItem] 列表，长度 ≥ 3
 * @param branch   卡片索引 0 / 1 / 其他=2
 */
class DiyItemClickAction(
    private val fragment: ControlShikong4Fragment,
    private val items: List<DiyItem>,
    private val branch: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Any branch other than 0 or 1 selects card 2. items needs at least 3 entries, or items[2]
        // throws IndexOutOfBoundsException.
        when (branch) {
            0 -> fragment.onGarviVioSelected(0, items[0])
            1 -> fragment.onGarviVioSelected(1, items[1])
            else -> fragment.onGarviVioSelected(2, items[2])
        }
    }
}
