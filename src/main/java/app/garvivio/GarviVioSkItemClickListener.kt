package app.garvivio

import android.view.View
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioSkFragment
import com.chad.library.adapter4.BaseQuickAdapter

class GarviVioSkItemClickListener<T : Any>(
    private val fragment: GarviVioSkFragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemClickListener<T> {

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val host = fragment
        // mode picks the list that was clicked: 0 for suck, others for enter
        when (mode) {
            0 -> {
                // Mirrors GarviVioCommonItemClickListener: the adapter change comes first, then the
                // empty hints, then the commands, so the hints and commands see the changed list.
                host.suckAdapter.removeAt(position)
                host.updateEmptyHints()
                host.sendSuckCommands()
            }
            else -> {
                host.enterAdapter.removeAt(position)
                host.updateEmptyHints()
                host.sendEnterCommands()
            }
        }
    }
}
