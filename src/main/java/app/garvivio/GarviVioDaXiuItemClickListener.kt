/*
 * Deletes a tapped row from one of the two lists on a GarviVioDaXiuFragment and then refreshes the
 * empty hints. No commands are sent.
 */
package app.garvivio

import android.view.View
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioDaXiuFragment
import com.chad.library.adapter4.BaseQuickAdapter

class GarviVioDaXiuItemClickListener<T : Any>(
    private val fragment: GarviVioDaXiuFragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemClickListener<T> {

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val host = fragment
        // mode picks the list that was clicked: 0 for enter, others for suck
        when (mode) {
            0 -> {
                host.enterAdapter.removeAt(position)
                host.updateEmptyHints()
            }
            else -> {
                // Every mode other than 0 removes from distanceAdapter.
                host.distanceAdapter.removeAt(position)
                host.updateEmptyHints()
            }
        }
    }
}
