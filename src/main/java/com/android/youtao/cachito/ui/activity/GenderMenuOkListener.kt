/*
 * Applies the gender chosen in a bottom menu: on OK it copies the index held in the shared IntRef
 * into selectedGender and shows that option's text in the gender field.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnBottomMenuButtonClickListener
import kotlin.jvm.internal.Ref

/**
 * 性别选择对话框监听器
 */
class GenderMenuOkListener(
    private val activity: AiCharacterAddActivity,
    private val selection: Ref.IntRef,
    private val genderOptions: Array<CharSequence>
) : OnBottomMenuButtonClickListener<BottomMenu> {
    override fun onClick(dialog: BottomMenu?, v: View?): Boolean {
        // The index is read at click time, so it is whatever the menu last wrote into the IntRef;
        // an index outside genderOptions throws.
        val data = this.selection.element
        with(activity) {
            selectedGender = data
            binding.etSex.setText(genderOptions[selectedGender])
        }
        return false
    }

}
