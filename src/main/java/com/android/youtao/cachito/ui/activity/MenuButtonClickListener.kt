/*
 * Handles the confirm button of the bottom menus that choose a theme mode or an app language. It
 * reads the index that the menu's item listener last stored in a shared Ref.IntRef and recreates
 * the activity so the choice takes effect.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import com.android.youtao.cachito.utils.LanguageConfig
import com.android.youtao.cachito.utils.ThemeConfig
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnBottomMenuButtonClickListener
import kotlin.jvm.internal.Ref

class MenuButtonClickListener : OnBottomMenuButtonClickListener<BottomMenu> {
    /**
     * mode is fixed by which constructor ran: 0 means theme and 1 means language. The two
     * constructors differ only in parameter order.
     */
    val mode: Int
    val activity: MyActivity
    val selectedIndex: Ref.IntRef

    // Applies the selected language
    constructor(activity: MyActivity, selectedIndex: Ref.IntRef) {
        mode = 1
        this.activity = activity
        this.selectedIndex = selectedIndex
    }

    // Applies the selected theme mode
    constructor(selectedIndex: Ref.IntRef, activity: MyActivity) {
        mode = 0
        this.selectedIndex = selectedIndex
        this.activity = activity
    }

    override fun onClick(dialog: BottomMenu?, v: View?): Boolean {
        when (mode) {
            0 -> {
                // The theme path always recreates the activity, even when the chosen index equals
                // the current mode.
                ThemeConfig.setCurrentMode(selectedIndex.element)
                ThemeConfig.applyCurrentMode()
                activity.recreate()
            }
            else -> {
                // The language path recreates the activity only when LanguageConfig.apply returns
                // true.
                if (LanguageConfig.apply(activity, selectedIndex.element)) {
                    activity.recreate()
                }
            }
        }
        return false
    }
}
