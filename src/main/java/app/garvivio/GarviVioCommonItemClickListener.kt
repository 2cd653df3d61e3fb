/*
 * Deletes a tapped row from one of the two lists on a GarviVioCommonFragment. It then refreshes
 * the empty-state text and resends that list's commands so they match the rows that remain.
 */
package app.garvivio

import android.view.View
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioCommonFragment
import com.chad.library.adapter4.BaseQuickAdapter

class GarviVioCommonItemClickListener<T : Any>(
    private val fragment: GarviVioCommonFragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemClickListener<T> {

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val host = fragment
        // mode picks the list that was clicked: 0 for suck, others for enter
        when (mode) {
            0 -> {
                // The removal comes first so that the empty check and the sent commands both see
                // the shortened list.
                host.suckAdapter.removeAt(position)
                host.updateEmptyDescVisibility()
                host.sendSuckCommands()
            }
            else -> {
                host.enterAdapter.removeAt(position)
                host.updateEmptyDescVisibility()
                host.sendEnterCommands()
            }
        }
    }
}
