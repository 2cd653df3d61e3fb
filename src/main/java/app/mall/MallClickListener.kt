/*
 * Handles mall clicks: functions 0 and 1 treat the target as a GridLoadMoreAdapter to load the
 * next page or retry, and any other value treats it as a MallFragment and reloads.
 */
package app.mall

import com.chad.library.adapter4.loadState.LoadState

internal class MallClickListener(
    private val adapter: Any,
    private val function: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (function) {
            0 -> { // 切换为加载中并通知尾部加载监听
                val loadAdapter = adapter as com.android.youtao.cachito.ui.adapter.load.GridLoadMoreAdapter
                // The state is set before onLoad runs; with no listener set the footer stays in
                // Loading.
                loadAdapter.loadState = LoadState.Loading
                loadAdapter.onTrailingListener?.onLoad()
            }

            1 -> { // 加载失败重试
                (adapter as com.android.youtao.cachito.ui.adapter.load.GridLoadMoreAdapter).invokeFailRetry()
            }

            else -> { // 显示加载中并重新加载
                val fragment = adapter as com.android.youtao.cachito.ui.fragment.MallFragment
                fragment.binding.stateLayout.showLoading()
                fragment.loadData()
            }
        }
    }
}
