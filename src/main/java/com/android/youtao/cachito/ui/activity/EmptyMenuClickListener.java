/*
 * Cancel-button handler for the character bottom menu. It does nothing and returns false, leaving
 * the menu's normal close on cancel in place.
 */
package com.android.youtao.cachito.ui.activity;

import android.view.View;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBottomMenuButtonClickListener;

public final class EmptyMenuClickListener implements OnBottomMenuButtonClickListener {
    @Override
    public final boolean onClick(BaseDialog baseDialog, View view) {
        BottomMenu bottomMenu = (BottomMenu) baseDialog;
        int i = AiCharacterListActivity.DEFAULT_STATE;
        return false;
    }
}
