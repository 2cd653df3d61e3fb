package com.android.youtao.cachito.ui.fragment.control

import android.app.Activity
import android.content.Intent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ui.activity.DiscoveryModeActivity
import com.android.youtao.cachito.ui.activity.DiyListActivity
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

/**
 * Bottom menu for adding presets to the DIY row of a control screen: it opens the device's DIY
 * list or the mode discovery screen. Those screens save the modes and post MessageEvent(100),
 * which reloads the DIY row; [listener] is told when a mode was saved from here.
 */
class DeviceGarviVioXtfxAddBottomDialog {

    interface Listener {
        fun onSaved()
    }

    companion object {
        /** The DIY modes the row shows now. */
        var multiDiyList: MutableList<DiyItem> = mutableListOf()
    }

    var deviceId: Int = 0
    var listener: Listener? = null

    fun show(activity: Activity) {
        BottomMenu.show(
            listOf<CharSequence>(
                activity.getString(R.string.control_diy_list),
                activity.getString(R.string.control_discover_modes)
            ),
            OnMenuItemClickListener { _, _, index ->
            val target = if (index == 0) DiyListActivity::class.java else DiscoveryModeActivity::class.java
            activity.startActivity(Intent(activity, target).putExtra("deviceId", deviceId))
            false
        })
    }
}
