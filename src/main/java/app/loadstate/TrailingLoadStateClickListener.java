/*
 * Handles clicks on a trailing load-state view, with the integer action code fixed at construction
 * choosing between a retry and a plain call to the adapter's e(). The retry marks the adapter as
 * loading and then notifies its trailing listener.
 */
package app.loadstate;

import android.view.View;

import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.DefaultTrailingLoadStateAdapter;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class TrailingLoadStateClickListener implements View.OnClickListener {

    // 0 retries loading and notifies the listener, any other value calls e()
    public final int action;
    public final DefaultTrailingLoadStateAdapter adapter;

    public TrailingLoadStateClickListener(DefaultTrailingLoadStateAdapter defaultTrailingLoadStateAdapter, int i) {
        this.action = i;
        this.adapter = defaultTrailingLoadStateAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DefaultTrailingLoadStateAdapter defaultTrailingLoadStateAdapter = this.adapter;
                // The loading state is set before the listener is notified, so any state the
                // listener sets in turn is the one left in place.
                defaultTrailingLoadStateAdapter.setLoadState(LoadState.Loading.b);
                TrailingLoadStateAdapter.OnTrailingListener onTrailingListener = defaultTrailingLoadStateAdapter.j;
                // With no listener set, the adapter stays in the loading state and nothing else
                // runs.
                if (onTrailingListener != null) {
                    onTrailingListener.b();
                    return;
                }
                return;
            default:
                this.adapter.e();
                return;
        }
    }
}
