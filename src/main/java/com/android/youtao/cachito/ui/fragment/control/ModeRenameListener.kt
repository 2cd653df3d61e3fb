/*
 * Handles the confirm button of a rename dialog for a device mode: it checks the typed name,
 * builds a rename request and posts it to /mode/garviVioName off the main thread. callbackType
 * picks which control fragment the listener was built for. Each of the eight branches casts the
 * held fragment to that class, reads its deviceId, and pairs the request with that fragment's own
 * modify callback, which gets the list index and the new name. The fragment's lifecycleScope owns
 * the request coroutine, and every path returns false to the dialog.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.isValidInputString
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 模式重命名监听器
 */
class ModeRenameListener(
    private val fragment: BaseViewBindingFragment<*>,
    private val mode: CachitoMode,
    private val index: Int,
    private val callbackType: Int // 0: Common, 1: DaXiu, 2: Manbu, 3: ShiKong, 4: Shikong35, 5: Shikong4, 6: Tanchun, 其他: TouHuan
) : OnInputDialogButtonClickListener<InputDialog> {
    /**
     * Called with the text typed into the dialog. The fragment passed in must match callbackType,
     * because each branch does an unchecked cast and a mismatch throws ClassCastException.
     */
    override fun onClick(
        dialog: InputDialog,
        v: View,
        inputStr: String
    ): Boolean {
        // Values 0 to 6 each select one fragment class; any other value, such as 7 or -1, falls to
        // the TouHuan branch.
        when (callbackType) {
            0 -> (fragment as ControlCommonFragment).run {
                // Rejects the name if the project's input check fails or the text is empty. The
                // toast shows the reason and the early return skips the request, so nothing is
                // sent.
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(fragment.getString(R.string.common_input_invalid))
                    return false
                }
                // Body fields for /mode/garviVioName. Inside run, deviceId is read from the cast
                // fragment, not from this listener.
                val params = mutableMapOf<String, Any>(
                    "userId" to getUserAccount(),
                    "deviceId" to deviceId,
                    "modeId" to mode.id,
                    "diyName" to inputStr
                )
                // The callback is built with this fragment, the row index and the typed name, so
                // its handling of the response can refer back to the same mode entry.
                val callBack = ControlCommonModifyCallback(this, index, inputStr)
                // The map and the callback are built on the calling thread before launch. The post
                // runs on the IO dispatcher, and the coroutine is cancelled with the fragment's
                // lifecycle.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    modifyPost("/mode/garviVioName", params, callBack)
                }
            }

            // Same steps as case 0, with the DaXiu fragment supplying deviceId and modifyPost.
            1 -> (fragment as ControlDaXiuFragment).run {
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(fragment.getString(R.string.common_input_invalid))
                    return false
                }
                val params = mutableMapOf<String, Any>(
                    "userId" to getUserAccount(),
                    "deviceId" to deviceId,
                    "modeId" to mode.id,
                    "diyName" to inputStr
                )
                val callBack = ControlDaXiuModifyCallback(this, index, inputStr)
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    modifyPost("/mode/garviVioName", params, callBack)
                }
            }

            // Same steps again, with the Manbu fragment and its own callback class.
            2 -> (fragment as ControlManbuFragment).run {
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(fragment.getString(R.string.common_input_invalid))
                    return false
                }
                val params = mutableMapOf<String, Any>(
                    "userId" to getUserAccount(),
                    "deviceId" to deviceId,
                    "modeId" to mode.id,
                    "diyName" to inputStr
                )
                val callBack = ControlManbuModifyCallback(this, index, inputStr)
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    modifyPost("/mode/garviVioName", params, callBack)
                }
            }

            // Same steps, with the ShiKong fragment and its own callback class.
            3 -> (fragment as ControlShiKongFragment).run {
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(fragment.getString(R.string.common_input_invalid))
                    return false
                }
                val params = mutableMapOf<String, Any>(
                    "userId" to getUserAccount(),
                    "deviceId" to deviceId,
                    "modeId" to mode.id,
                    "diyName" to inputStr
                )
                val callBack = ControlShiKongModifyCallback(this, index, inputStr)
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    modifyPost("/mode/garviVioName", params, callBack)
                }
            }

            // Validation and request body match the other branches; only the post call differs
            // below.
            4 -> (fragment as ControlShikong35Fragment).run {
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(fragment.getString(R.string.common_input_invalid))
                    return false
                }
                val params = mutableMapOf<String, Any>(
                    "userId" to getUserAccount(),
                    "deviceId" to deviceId,
                    "modeId" to mode.id,
                    "diyName" to inputStr
                )
                val callBack = ControlShikong35ModifyCallback(this, index, inputStr)
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    // This branch alone calls modifyStartPost instead of modifyPost, with the same
                    // path and the same body.
                    modifyStartPost("/mode/garviVioName", params, callBack)
                }
            }

            5 -> (fragment as ControlShikong4Fragment).run {
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(fragment.getString(R.string.common_input_invalid))
                    return false
                }
                val params = mutableMapOf<String, Any>(
                    "userId" to getUserAccount(),
                    "deviceId" to deviceId,
                    "modeId" to mode.id,
                    "diyName" to inputStr
                )
                val callBack = ControlShikong4ModifyCallback(this, index, inputStr)
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    modifyPost("/mode/garviVioName", params, callBack)
                }
            }

            6 -> (fragment as ControlTanchunFragment).run {
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(fragment.getString(R.string.common_input_invalid))
                    return false
                }
                val params = mutableMapOf<String, Any>(
                    "userId" to getUserAccount(),
                    "deviceId" to deviceId,
                    "modeId" to mode.id,
                    "diyName" to inputStr
                )
                val callBack = ControlTanchunModifyCallback(this, index, inputStr)
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    modifyPost("/mode/garviVioName", params, callBack)
                }
            }

            else -> (fragment as ControlTouHuanFragment).run {
                // The fallback branch keeps the same check, so an invalid name is caught whatever
                // the type value.
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(fragment.getString(R.string.common_input_invalid))
                    return false
                }
                val params = mutableMapOf<String, Any>(
                    "userId" to getUserAccount(),
                    "deviceId" to deviceId,
                    "modeId" to mode.id,
                    "diyName" to inputStr
                )
                // For any type outside 0 to 6, the TouHuan callback is paired with the request.
                val callBack = ControlTouHuanModifyCallback(this, index, inputStr)
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    modifyPost("/mode/garviVioName", params, callBack)
                }
            }
        }
        // Reached after any branch that launched a request. Validation failures return false
        // earlier, so the dialog gets the same value either way.
        return false
    }
}
