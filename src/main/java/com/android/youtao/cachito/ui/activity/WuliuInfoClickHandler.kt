/*
 * Click handler for WuliuInfoActivity: actionType 0 closes the screen, and any other value copies
 * copyContent to the clipboard and confirms with a toast.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import com.android.youtao.cachito.R
import com.hjq.toast.Toaster
import dev.utils.app.ClipboardUtils

/**
 * 物流信息点击事件处理
 */
class WuliuInfoClickHandler(
    private val wuliuActivity: WuliuInfoActivity,
    private val actionType: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when(actionType) {
            0 -> wuliuActivity.finish()
            else -> {
                // When copyContent is empty, it returns with no copy and no toast.
                if (wuliuActivity.copyContent.isEmpty()) return
                ClipboardUtils.copyText(wuliuActivity.copyContent)
                Toaster.show(wuliuActivity.getString(R.string.common_copied_to_clipboard))
            }
        }
    }
}
