/*
 * Restarts loading on a load-state adapter when run, with the integer action code choosing how the
 * adapter is cast and handled. A trailing adapter has its field m cleared before e() is called. A
 * leading adapter has l cleared and its state set to loading, and then asks the attached chat
 * activity callback, if there is one, to fetch chat data.
 */
package app.loadstate;

import com.android.youtao.cachito.ui.activity.AiAgentChatActivity;
import com.android.youtao.cachito.ui.activity.AiAgentChatActivity$setupRecyclerView$1;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.LoadStateAdapter;
import com.chad.library.adapter4.loadState.leading.LeadingLoadStateAdapter;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class LoadStateResetRunnable implements Runnable {

    // 0 handles a trailing adapter, any other value a leading adapter
    public final int action;
    public final LoadStateAdapter adapter;

    public LoadStateResetRunnable(LoadStateAdapter loadStateAdapter, int i) {
        this.action = i;
        this.adapter = loadStateAdapter;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // The adapter must match the action code, since a mismatched pair throws
                // ClassCastException here or at the leading cast.
                TrailingLoadStateAdapter trailingLoadStateAdapter = (TrailingLoadStateAdapter) this.adapter;
                trailingLoadStateAdapter.m = false;
                trailingLoadStateAdapter.e();
                break;
            default:
                LeadingLoadStateAdapter leadingLoadStateAdapter = (LeadingLoadStateAdapter) this.adapter;
                leadingLoadStateAdapter.l = false;
                leadingLoadStateAdapter.setLoadState(LoadState.Loading.b);
                AiAgentChatActivity$setupRecyclerView$1 aiAgentChatActivity$setupRecyclerView$1 = leadingLoadStateAdapter.i;
                // Without an attached callback the state still shows loading, but no fetch starts.
                if (aiAgentChatActivity$setupRecyclerView$1 != null) {
                    AiAgentChatActivity aiAgentChatActivity = aiAgentChatActivity$setupRecyclerView$1.activity;
                    aiAgentChatActivity.getChatData(false, false);
                    break;
                }
                break;
        }
    }
}
