/*
 * Turns the picker's video result into a list of file paths for a MultiActionCallback, taking each
 * item's available path as LocalMedia reports it.
 */
package com.android.youtao.cachito.helper;

import com.android.youtao.cachito.ui.activity.MultiActionCallback;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/** 单选视频结果：取可用路径 */
class PictureSelectorHelper$4 implements OnResultCallbackListener<LocalMedia> {
    public final MultiActionCallback callback;

    public PictureSelectorHelper$4(MultiActionCallback multiActionCallback) {
        this.callback = multiActionCallback;
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onResult(ArrayList result) {
        List localMedias = result;
        // Returns without notifying callback when nothing was selected; otherwise the list keeps
        // the picker's item order. onCancel is a no-op.
        if (localMedias.isEmpty()) return;
        ArrayList<String> pathList = new ArrayList<>();
        for (LocalMedia media : (List<LocalMedia>) localMedias) {
            pathList.add(media.getAvailablePath());
        }
        this.callback.onResult(pathList);
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onCancel() {
    }
}
