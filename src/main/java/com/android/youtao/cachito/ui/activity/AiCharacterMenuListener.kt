/*
 * Handles a long-press BottomMenu pick for one character. Index 0 starts AiCharacterAddActivity
 * with the character in the "characterInfo" extra. Index 1 opens a confirm dialog whose OK button
 * passes the character to ConfirmDialogClickListener with kind 3. Any other index does nothing.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AiCharacterInfo
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

/**
 * Long-press menu of a character: entry 0 edits it, entry 1 (not offered for the built-in
 * character) asks before deleting it.
 */
class AiCharacterMenuListener(
    private val activity: AiCharacterListActivity,
    private val character: AiCharacterInfo,
) : OnMenuItemClickListener<BottomMenu> {
    override fun onClick(dialog: BottomMenu?, text: CharSequence?, index: Int): Boolean {
        when (index) {
            0 -> {
                val intent = Intent(activity, AiCharacterAddActivity::class.java)
                intent.putExtra("characterInfo", character)
                activity.startActivity(intent)
            }

            1 -> MessageDialog.show(
                activity.getString(R.string.common_delete_title),
                activity.getString(R.string.ai_delete_character_msg),
                activity.getString(R.string.common_confirm),
                activity.getString(R.string.common_cancel)
            ).setOkButton(ConfirmDialogClickListener(activity, character, 3))
        }
        // Returning false lets BottomMenu close itself after the pick, whichever index was tapped.
        return false
    }
}
