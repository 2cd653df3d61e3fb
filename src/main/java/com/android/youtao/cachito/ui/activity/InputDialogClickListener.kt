/*
 * Handles the confirm button of an input dialog, routing the typed text by action code to the
 * activity that showed the dialog. Each branch casts the stored activity to one concrete class, so
 * the action code must match that activity or the cast throws. Branches 0, 1, 4 and the default
 * also assert that the text is non-null.
 */
package com.android.youtao.cachito.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.ext.isValidInputString
import com.android.youtao.cachito.ext.isValidInteger
import com.android.youtao.cachito.ext.showLoading
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener

class InputDialogClickListener(
    private val activity: BaseViewBindingActivity<*>,
    private val action: Int,
) : OnInputDialogButtonClickListener<InputDialog> {
    override fun onClick(baseDialog: InputDialog?, v: View?, inputStr: String?): Boolean {
        when (action) {
            // Codes 0 and 1 show a loading indicator and observe the join-by-code result for the
            // activity's lifetime. Each passes the entered code and 0 to its result handler.
            0 -> {
                showLoading()
                (activity as RandomDeviceActivity).viewModel.joinRemote(inputStr!!)
                    .observe(activity, Observer(ActivityResultHandler(activity, inputStr, 0)))
            }
            1 -> {
                showLoading()
                (activity as RemoteActivity).viewModel.joinRemote(inputStr!!)
                    .observe(activity, Observer(RemoteStateCallback(activity, inputStr, 0)))
            }
            2 -> {
                // Here, invalid or empty text only triggers a warning toast.
                if (!isValidInteger(inputStr) || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(activity.getString(R.string.device_input_number))
                }
            }
            3 -> {
                val a = activity as DeviceControlActivity
                if (isValidInteger(inputStr) && !TextUtils.isEmpty(inputStr)) {
                    a.viewModel.toClockIn(a.viewModel.deviceId, inputStr!!.toInt())
                } else {
                    Toaster.show(a.getString(R.string.device_input_number))
                }
            }
            4 -> {
                val a = activity as DiyListActivity
                a.getModeByDiyCode(inputStr!!)
            }
            else -> {
                val a = activity as DiyModifyActivity
                if (!inputStr!!.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(a.getString(R.string.common_input_invalid))
                }else{
                    a.modify(inputStr)
                }
            }
        }
        // Returning false lets DialogX dismiss the dialog after every branch, including those that
        // rejected the input.
        return false
    }
}
