// Stand-in for the unserved drake StateLayout library: only the members this app calls.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A FrameLayout that shows either its own children (content) or one state view: loading, empty or
 * error. The state views are built in code; tapping the error or empty view runs the refresh block.
 */
open class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val stateViews = HashMap<Int, View>()
    private var onError: (View.(Any?) -> Unit)? = null
    private var onEmpty: (View.(Any?) -> Unit)? = null
    private var onLoading: (View.(Any?) -> Unit)? = null
    private var onRefresh: (StateLayout.(Any?) -> Unit)? = null

    /** Current state: one of [CONTENT], [LOADING], [EMPTY], [ERROR]. */
    var status: Int = CONTENT
        private set

    fun onError(block: View.(Any?) -> Unit) = apply { onError = block }
    fun onEmpty(block: View.(Any?) -> Unit) = apply { onEmpty = block }
    fun onLoading(block: View.(Any?) -> Unit) = apply { onLoading = block }
    fun onRefresh(block: StateLayout.(Any?) -> Unit) = apply { onRefresh = block }

    @JvmOverloads
    fun showLoading(tag: Any? = null, silent: Boolean = false, refresh: Boolean = true) {
        if (!silent) show(LOADING, tag)
        if (refresh) onRefresh?.invoke(this, tag)
    }

    @JvmOverloads
    fun showEmpty(tag: Any? = null) = show(EMPTY, tag)

    @JvmOverloads
    fun showError(tag: Any? = null) = show(ERROR, tag)

    @JvmOverloads
    fun showContent(tag: Any? = null) = show(CONTENT, tag)

    private fun show(state: Int, tag: Any?) {
        status = state
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val isState = stateViews.containsValue(child)
            child.visibility = when {
                state == CONTENT -> if (isState) View.GONE else View.VISIBLE
                isState -> if (child === stateViews[state]) View.VISIBLE else View.GONE
                else -> View.GONE
            }
        }
        if (state == CONTENT) return
        val view = stateViews.getOrPut(state) { createStateView(state).also { addView(it) } }
        view.visibility = View.VISIBLE
        when (state) {
            LOADING -> onLoading?.invoke(view, tag)
            EMPTY -> onEmpty?.invoke(view, tag)
            ERROR -> onError?.invoke(view, tag)
        }
    }

    private fun createStateView(state: Int): View {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (state == LOADING) {
            return FrameLayout(context).apply {
                layoutParams = params
                addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }
        return TextView(context).apply {
            layoutParams = params
            gravity = Gravity.CENTER
            // The text is fixed here, and a TextView or ProgressBar is built in code; the library
            // instead inflates the empty, error and loading layouts set in its configuration, so
            // the app's own layouts and strings would appear there.
            text = if (state == EMPTY) "No data" else "Failed to load, tap to retry"
            setOnClickListener { showLoading() }
        }
    }

    companion object {
        const val CONTENT = 0
        const val LOADING = 1
        const val EMPTY = 2
        const val ERROR = 3
    }
}
