/*
 * Draws the trailing row under the mall grid for each load state. A spinner shows while a page
 * loads, and the text says loading, failed, end reached or tap for more. The row's click target is
 * chosen again on every bind, so it always matches the state on screen.
 */
package com.android.youtao.cachito.ui.adapter.load

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mall.MallClickListener
import com.android.youtao.cachito.R
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

/**
 * Trailing load-more row of the mall grid (view_grid_load_more). A tap loads the next page, or
 * retries after a failure (MallClickListener 0 and 1).
 */
class GridLoadMoreAdapter : TrailingLoadStateAdapter<GridLoadMoreAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.view_grid_load_more, parent, false))

    override fun onBindViewHolder(holder: VH, loadState: LoadState) {
        // Only Loading shows the spinner; Error and NotLoading hide it.
        holder.progress.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        holder.text.setText(
            when (loadState) {
                is LoadState.Loading -> R.string.common_loading
                is LoadState.Error -> R.string.grid_load_more_fail
                is LoadState.NotLoading -> if (loadState.endOfPaginationReached) R.string.grid_load_more_end else R.string.grid_load_more_tap
                else -> R.string.grid_load_more_tap
            }
        )
        // Error gets listener kind 1 and NotLoading with more pages gets kind 0. At the end of
        // pagination, and while loading, the listener is set to null, so a tap does nothing and no
        // second request starts during a load.
        holder.itemView.setOnClickListener(
            when (loadState) {
                is LoadState.Error -> MallClickListener(this, 1)
                is LoadState.NotLoading -> if (loadState.endOfPaginationReached) null else MallClickListener(this, 0)
                else -> null
            }
        )
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The `!!` throws when the holder is created if view_grid_load_more lacks either id.
         */
        val progress = view.findViewById<ProgressBar>(R.id.loading_progress)!!
        val text = view.findViewById<TextView>(R.id.loading_text)!!
    }
}
