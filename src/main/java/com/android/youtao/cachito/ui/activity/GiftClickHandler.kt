/*
 * Handles click events on the gift screen, and the action code fixed at construction picks the
 * behaviour. Code 0 closes the activity. Code 1 checks the real name and the 18-digit ID number in
 * turn; if both pass, it posts them with the account and gift type to "/common/receiveGift" on an
 * IO coroutine, and GiftVerifyCallback receives the outcome. Any other code copies the activity's
 * gift code to the clipboard.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityGiftBinding
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.userAccount
import com.hjq.toast.Toaster
import dev.utils.app.ClipboardUtils
import dev.utils.common.validator.IDCardUtils
import dev.utils.common.validator.ValidatorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements (View) -> Unit, so an instance can be passed straight to a click listener; each
 * instance serves one action code.
 */
class GiftClickHandler(private val activity: GiftActivity, private val action: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when(action){
            0->{
                activity.finish()
            }
            1->{
                val cardNo = (activity.binding as ActivityGiftBinding).cardNo.text.toString()
                val realName = (activity.binding as ActivityGiftBinding).realName.text.toString()
                // The checks run in order and stop at the first failure, so an empty name with a
                // bad ID number shows only the name message.
                if(realName.isEmpty())
                    Toaster.show(activity.getString(R.string.gift_input_real_name))
                else if(!ValidatorUtils.isRealName(realName))
                    Toaster.show(activity.getString(R.string.gift_input_valid_name))
                else if(cardNo.isEmpty())
                    Toaster.show(activity.getString(R.string.gift_input_id_number))
                else if(!IDCardUtils.validateIdCard18(cardNo))
                    Toaster.show(activity.getString(R.string.gift_input_valid_id))
                else {
                    val map = mutableMapOf("account" to userAccount,
                        "giftType" to activity.giftType,
                        "realName" to realName,
                        "idNumber" to cardNo)
                    // showLoading runs on the calling thread before the request coroutine starts.
                    showLoading()
                    val verify = GiftVerifyCallback(activity)
                    // Because this runs in the activity's lifecycleScope, the request is cancelled
                    // if the activity is destroyed, and Dispatchers.IO keeps it off the main
                    // thread.
                    activity.lifecycleScope.launch(context = Dispatchers.IO) {
                        giftVerifyShopStartPost("/common/receiveGift", map, verify)
                    }
                }
            }
            else->{
                // An empty gift code does nothing, and no toast is shown.
                if (activity.giftCode.isNotEmpty()) {
                    ClipboardUtils.copyText(activity.giftCode)
                    Toaster.show(activity.getString(R.string.gift_code_copied))
                }
            }
        }
    }

}
