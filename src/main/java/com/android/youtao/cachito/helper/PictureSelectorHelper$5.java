package com.android.youtao.cachito.helper;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/** 收集选择结果路径（优先压缩路径） */
class PictureSelectorHelper$5 implements OnResultCallbackListener<LocalMedia> {
    public final PictureSelectorHelper.OnResultCompleteListener callback;

    public PictureSelectorHelper$5(PictureSelectorHelper.OnResultCompleteListener listener) {
        this.callback = listener;
    }

    /**
     * Prefers the compressed path and otherwise uses the real path; cut paths are not considered.
     * An empty result returns early without calling callback, and onCancel does nothing.
     */
    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onResult(ArrayList result) {
        List localMedias = result;
        if (localMedias.isEmpty()) return;

        ArrayList<String> pathList = new ArrayList<>();
        for (LocalMedia media : (List<LocalMedia>) localMedias) {
            if (media.isCompressed()) {
                pathList.add(media.getCompressPath());
            } else {
                pathList.add(media.getRealPath());
            }
        }
        callback.onResult(pathList);
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onCancel() {
    }
}
