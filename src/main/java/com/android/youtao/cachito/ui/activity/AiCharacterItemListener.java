/*
 * Handles taps and long presses on rows of AiCharacterListActivity's list. A tap on the entry with
 * id -1 opens AiCharacterAddActivity. A tap on any other entry opens AiAgentChatActivity with the
 * activity's deviceId and the tapped character. A long press on a real character shows a bottom
 * menu whose choices go to AiCharacterMenuListener. Its cancel button uses EmptyMenuClickListener.
 */
package com.android.youtao.cachito.ui.activity;

import android.content.Intent;
import android.view.View;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.data.AiCharacterInfo;
import com.android.youtao.cachito.net.MultiTypeCallback;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.BottomMenu;

public final class AiCharacterItemListener implements BaseQuickAdapter.OnItemClickListener<AiCharacterInfo>, BaseQuickAdapter.OnItemLongClickListener<AiCharacterInfo> {
    public final AiCharacterListActivity activity;

    public AiCharacterItemListener(AiCharacterListActivity aiCharacterListActivity) {
        this.activity = aiCharacterListActivity;
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        int i = AiCharacterListActivity.DEFAULT_STATE;
        AiCharacterInfo aiCharacterInfo = (AiCharacterInfo) MultiTypeCallback.getAdapterItem(adapter, "adapter", view, "view", position);
        // A null item ends the tap with no navigation.
        if (aiCharacterInfo == null) {
            return;
        }
        // Id -1 marks the add entry, not a stored character. The add screen is opened with no
        // extras.
        if (aiCharacterInfo.getId() == -1) {
            this.activity.startActivity(new Intent(this.activity, AiCharacterAddActivity.class));
        } else {
            AiCharacterListActivity aiCharacterListActivity = this.activity;
            Intent intent = new Intent(aiCharacterListActivity, AiAgentChatActivity.class);
            // deviceId is read from the activity at tap time, so the chat screen receives the
            // activity's current value.
            intent.putExtra("deviceId", aiCharacterListActivity.deviceId);
            intent.putExtra("characterInfo", aiCharacterInfo);
            aiCharacterListActivity.startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(BaseQuickAdapter adapter, View view, int position) {
        String[] strArr;
        int i = AiCharacterListActivity.DEFAULT_STATE;
        AiCharacterInfo aiCharacterInfo = (AiCharacterInfo) MultiTypeCallback.getAdapterItem(adapter, "adapter", view, "view", position);
        // Returning false leaves the long press unconsumed, so neither the add entry nor a null
        // item gets a menu.
        if (aiCharacterInfo == null || aiCharacterInfo.getId() == -1) {
            return false;
        }
        // A character with id 0 gets only Edit and cannot be deleted from this menu. Any other id
        // gets Edit then Delete, matching the order of the two icons passed to MenuIconCallBack.
        if (aiCharacterInfo.getId() == 0) {
            String[] strArr2 = new String[1];
            AiCharacterListActivity aiCharacterListActivity = this.activity;
            strArr2[0] = aiCharacterListActivity.getString(R.string.common_edit);
            strArr = strArr2;
        } else {
            String[] strArr3 = new String[2];
            AiCharacterListActivity aiCharacterListActivity2 = this.activity;
            strArr3[0] = aiCharacterListActivity2.getString(R.string.common_edit);
            strArr3[1] = aiCharacterListActivity2.getString(R.string.diy_modify_delete);
            strArr = strArr3;
        }
        BottomMenu.show((CharSequence[]) strArr).setOnIconChangeCallBack(new MenuIconCallBack(R.mipmap.img_dialogx_demo_edit, R.mipmap.img_dialogx_demo_delete)).setTitle(this.activity.getString(R.string.ai_select_action)).setMessage(this.activity.getString(R.string.ai_select_your_action)).setOnMenuItemClickListener(new AiCharacterMenuListener(this.activity, aiCharacterInfo)).setCancelButton(this.activity.getString(R.string.common_cancel), new EmptyMenuClickListener()).setNoSelect();
        // Returning true marks the long press as handled once the menu is shown.
        return true;
    }
}
