/*
 * Handles the response to a mode rename. When the request succeeds, it renames the given mode in
 * the fragment's mode adapter to the new value.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

class ControlShikong35ModifyCallback(
    val fragment: ControlShikong35Fragment,
    val mode: Int,
    val value: String
) : Response<Result>() {
    override fun success(t: Result) {
        fragment.modeAdapter.renameMode(mode, value)

    }

}
