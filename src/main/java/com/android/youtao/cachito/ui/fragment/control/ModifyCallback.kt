/*
 * Network callback for renaming a mode: a successful response renames the entry with functionId to
 * content in the fragment's mode adapter.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

class ControlManbuModifyCallback(
    private val fragment: ControlManbuFragment,
    private val functionId: Int,
    private val content: String
) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        fragment.modeAdapter.renameMode(functionId, content)
    }
}
