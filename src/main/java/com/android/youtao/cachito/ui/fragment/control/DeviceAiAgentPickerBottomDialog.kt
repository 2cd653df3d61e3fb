package com.android.youtao.cachito.ui.fragment.control

import android.app.Activity
import com.android.youtao.cachito.R
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

/**
 * Bottom menu to pick the AI agent that drives a device. The agents are the app's built-in ones;
 * [listener] gets the picked index and name, [selected] marks the current one.
 */
class DeviceAiAgentPickerBottomDialog {

    var selected: Int? = null
    var listener: (Int, String) -> Unit = { _, _ -> }

    fun show(activity: Activity) {
        val names = listOf<CharSequence>(
            activity.getString(R.string.ai_agent_name_daxiu),
            activity.getString(R.string.ai_agent_name_shikong)
        )
        BottomMenu.show(names, OnMenuItemClickListener { _, text, index ->
            listener(index, text.toString())
            false
        }).setSelection(selected ?: -1)
    }
}
