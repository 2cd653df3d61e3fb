/*
 * Writes the index of the chosen bottom-menu item into a shared Ref.IntRef, so any code holding
 * that ref reads the latest selection.
 */
package com.android.youtao.cachito.ui.activity

import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemSelectListener
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref

class SexSelectionListener(private val sexRef: Ref.IntRef) : OnMenuItemSelectListener<BottomMenu>() {
    override fun onOneItemSelect(dialog: BottomMenu?, text: CharSequence?, index: Int, isSelected: Boolean) {
        Logger.d("选择性别: $text", *arrayOf())
        sexRef.element = index
    }
}
