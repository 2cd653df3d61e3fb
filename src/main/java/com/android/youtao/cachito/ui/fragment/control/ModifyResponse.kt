/*
 * Once the modify request succeeds, passes the stored requestId and tag to the fragment's
 * modeAdapter.renameMode.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

class ControlDaXiuModifyCallback(val fragment: ControlDaXiuFragment, val requestId: Int, val tag: String) :
    Response<BaseResult>() {

    override fun success(t: BaseResult) {
        fragment.modeAdapter.renameMode(requestId, tag)
    }

}
