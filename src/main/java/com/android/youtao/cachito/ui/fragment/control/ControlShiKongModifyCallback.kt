package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

/**
 * Reply of the rename request (/mode/garviVioName) made from [ControlShiKongFragment]: the list row
 * at [index] takes the new [name] once the server accepts it.
 */
class ControlShiKongModifyCallback(
    private val fragment: ControlShiKongFragment,
    private val index: Int,
    private val name: String,
) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        fragment.modeAdapter.renameMode(index, name)
    }
}
