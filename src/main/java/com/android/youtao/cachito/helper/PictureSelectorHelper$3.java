/*
 * Turns the picker's single-image result into a list of file paths for an
 * AiCharacterImagePickCallback. For each item it takes the compressed path if the item was
 * compressed, else the crop path if it was cut, else the real path.
 */
package com.android.youtao.cachito.helper;

import com.android.youtao.cachito.ui.activity.AiCharacterImagePickCallback;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选图片结果：优先取压缩路径，其次裁剪路径，最后原始路径
 */
class PictureSelectorHelper$3 implements OnResultCallbackListener<LocalMedia> {
    public final AiCharacterImagePickCallback callback;

    public PictureSelectorHelper$3(AiCharacterImagePickCallback aiCharacterImagePickCallback) {
        this.callback = aiCharacterImagePickCallback;
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onResult(ArrayList result) {
        List localMedias = result;
        // An empty result returns without calling callback, so callback only ever receives at
        // least one path; onCancel likewise does nothing.
        if (localMedias.isEmpty()) return;
        ArrayList<String> pathList = new ArrayList<>();
        for (LocalMedia media : (List<LocalMedia>) localMedias) {
            if (media.isCompressed()) {
                pathList.add(media.getCompressPath());
            } else if (media.isCut()) {
                pathList.add(media.getCutPath());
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
