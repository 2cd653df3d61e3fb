/*
 * Records the theme row the user taps in a bottom menu into the shared IntRef and logs its label,
 * so the OK handler holding the same box sees the last tapped mode index.
 */
package com.android.youtao.cachito.ui.activity

import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemSelectListener
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref

internal class ThemeModeSelectionListener(private val selectionRef: Ref.IntRef) : OnMenuItemSelectListener<BottomMenu>() {
    override fun onOneItemSelect(dialog: BottomMenu, text: CharSequence, index: Int, isSelected: Boolean) {
        Logger.d("select theme: $text")
        selectionRef.element = index // 更新当前选中的索引
    }
}
