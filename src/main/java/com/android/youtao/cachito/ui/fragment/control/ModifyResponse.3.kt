/*
 * Callback for a mode rename request; only success is overridden here, renaming the entry at index
 * to name in the fragment's mode list adapter.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

internal class ControlShikong4ModifyCallback(
    private val fragment: ControlShikong4Fragment,
    private val index: Int,
    private val name: String,
) : Response<BaseResult>() {
    override fun success(result: BaseResult) {
        fragment.modeListAdapter.renameMode(index, name)
    }
}
