/*
 * Renames a mode in the fragment's adapter once the server accepts the change, using the id and
 * name captured when this callback was built.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

class ControlTouHuanModifyCallback(

    private val fragment: ControlTouHuanFragment,
    private val modeId: Int,
    private val modeName: String,
) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        fragment.modeAdapter.renameMode(modeId, modeName)
    }

}
