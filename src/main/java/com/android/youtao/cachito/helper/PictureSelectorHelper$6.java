/*
 * Compresses the picker's chosen images with Luban and reports each result back to PictureSelector
 * through the key-value listener, keyed by the source path. GIF files are filtered out of
 * compression, and a failed compression reports null in place of a path.
 */
package com.android.youtao.cachito.helper;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/** Luban 图片压缩（忽略 GIF） */
class PictureSelectorHelper$6 implements CompressFileEngine {
    public PictureSelectorHelper$6() {
    }

    @Override // com.luck.picture.lib.engine.CompressFileEngine
    public final void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener listener) {
        OnKeyValueResultCallbackListener call = listener;
        Luban.Builder builder = Luban.with(context);
        builder.ignoreBy(100);
        builder.load(source);
        builder.ignoreBy(200);
        builder.filter(new CompressionPredicate() {
            @Override // top.zibin.luban.CompressionPredicate
            public final boolean apply(String imagePath) {
                // The path is lower-cased before the check, so both '.GIF' and '.gif' files are
                // excluded from compression.
                return !imagePath.toLowerCase().endsWith(".gif");
            }
        });
        builder.setCompressListener(new OnNewCompressListener() {
            @Override // top.zibin.luban.OnNewCompressListener
            public final void onStart() {
            }

            @Override // top.zibin.luban.OnNewCompressListener
            public final void onSuccess(String source2, File compressFile) {
                // The listener may be null, so each callback checks it before reporting; a missing
                // listener simply drops the result.
                if (call != null) {
                    call.onCallback(source2, compressFile.getAbsolutePath());
                }
            }

            @Override // top.zibin.luban.OnNewCompressListener
            public final void onError(String source2, Throwable e) {
                if (call != null) {
                    // On failure the source key is still reported, with a null path, so every
                    // attempted item gets a callback.
                    call.onCallback(source2, null);
                }
            }
        });
        // launch starts the work configured above; nothing is compressed before this call.
        builder.launch();
    }
}
