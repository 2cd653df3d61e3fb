/*
 * Removes a tapped row from one of ControlFragment's DIY lists, picked by function: 0 for sx, any
 * other value for pj, keeping each backing list and its adapter in step.
 */
package app.control

import com.android.youtao.cachito.data.DIYData
import com.android.youtao.cachito.ui.fragment.ControlFragment
import com.chad.library.adapter4.BaseQuickAdapter

internal class ControlItemListener(
    private val fragment: ControlFragment,
    private val function: Int,
) : BaseQuickAdapter.OnItemClickListener<DIYData> {
    override fun onClick(adapter: BaseQuickAdapter<DIYData, *>, view: android.view.View, position: Int) {
        when (function) {
            0 -> { // 删除 sx 项
                val list = fragment.sxList
                list.removeAt(position)
                adapter.removeAt(position)
            }
            else -> { // 删除 pj 项
                val list = fragment.pjList
                list.removeAt(position)
                fragment.pjAdapter.removeAt(position)

                // 设备 35 需同步移除 pj3 指令
                if (fragment.deviceId == 35) {
                    // Keeps pjCommands index-aligned with pjList, so for device 35 it must hold an
                    // entry at every position pjList has.
                    fragment.pjCommands.removeAt(position)
                }
            }
        }
    }
}
