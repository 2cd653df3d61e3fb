/*
 * Handles a button press in a DialogX MessageDialog opened by ControlManbuFragment. Action 0 sends
 * a fixed command to the connected device and then calls the fragment's sendAlarmClock with zeros.
 * Any other action records the tutorial flag and opens WebViewActivity on a tutorial page.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ui.activity.WebViewActivity
import com.android.youtao.cachito.utils.MMKVUtil
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

class ControlManbuDialogClickListener(
    val action: Int,
    val fragment: ControlManbuFragment,
) : OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(
        baseDialog: MessageDialog,
        v: View,
    ): Boolean {
        when (action) {
            ACTION_SWITCH_360_CONFIRM -> {
                // Device id 25 gets the "710005" prefix and every other id gets "710006"; the rest
                // of the command is the same fixed suffix.
                val code = if (fragment.deviceId == 25) "710005" else "710006"
                BLEConnect.getInstance().sendConnectCommand(code + "00-0010-0000-0900-0000000000")
                fragment.sendAlarmClock(0, 0)
            }

            else -> {
                // The flag is stored before the page opens, so it is set even if the user leaves
                // the page at once.
                MMKVUtil.setIsMbProTeach(true)
                val context = fragment.mContext
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra(
                    "webview_url",
                    "https://mp.weixin.qq.com/s/lTjZMu49DpiM9TOQzBq86w",
                )
                intent.putExtra(
                    "webview_title",
                    fragment.getString(R.string.manbu_pro_tutorial_title_short),
                )
                context.startActivity(intent)
            }
        }
        // Returning false lets DialogX close the dialog as usual after either action.
        return false
    }

    companion object {
        private const val ACTION_SWITCH_360_CONFIRM = 0
    }
}
