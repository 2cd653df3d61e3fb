/*
 * Adapts a RemoteItemHolder to Runnable, so running it calls animateTyping on the holder captured
 * at construction.
 */
package com.android.youtao.cachito.ui.adapter;

public final class RemoteHolderRunnable implements Runnable {
    public final AiMsgAdapter.RemoteItemHolder itemHolder;

    public RemoteHolderRunnable(AiMsgAdapter.RemoteItemHolder remoteItemHolder) {
        this.itemHolder = remoteItemHolder;
    }

    @Override
    public final void run() {
        int viewType = AiMsgAdapter.RemoteItemHolder.DEFAULT_STATE;
        this.itemHolder.animateTyping();
    }
}
