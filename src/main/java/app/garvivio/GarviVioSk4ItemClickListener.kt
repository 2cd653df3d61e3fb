/*
 * Deletes a tapped row from the suck list or the enter list of a GarviVioSk4Fragment and then
 * refreshes its empty state. No commands are sent.
 */
package app.garvivio

import android.view.View
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioSk4Fragment
import com.chad.library.adapter4.BaseQuickAdapter

class GarviVioSk4ItemClickListener<T : Any>(
    private val fragment: GarviVioSk4Fragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemClickListener<T> {

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val host = fragment
        // mode picks the list that was clicked: 0 for suck, others for enter
        when (mode) {
            0 -> {
                host.suckAdapter.removeAt(position)
                // The refresh runs after removeAt so the empty state reflects the list without the
                // tapped row, and the enter branch keeps the same order.
                host.refreshEmptyState()
            }
            else -> {
                host.enterAdapter.removeAt(position)
                host.refreshEmptyState()
            }
        }
    }
}
