package com.android.youtao.cachito.ui.activity

import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnIconChangeCallBack

/**
 * Gives the BottomMenu entries their icons by position; entries without an id get none (0).
 */
class MenuIconCallBack(private vararg val iconResIds: Int) : OnIconChangeCallBack<BottomMenu>() {
    override fun getIcon(dialog: BottomMenu?, index: Int, menuText: String?): Int =
        iconResIds.getOrElse(index) { 0 }
}
