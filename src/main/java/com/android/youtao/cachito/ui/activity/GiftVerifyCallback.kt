package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the gift code (reply data) once the claim succeeds; a failure shows the server message.
 */
class GiftVerifyCallback(private val activity: GiftActivity) : Response<Result>() {
    override fun success(t: Result) {
        dismissLoading()
        activity.giftCode = t.data ?: ""
        activity.binding.tvGiftCode.text = activity.giftCode
        Toaster.show(activity.getString(R.string.gift_claim_success))
    }

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(msg.ifEmpty { activity.getString(R.string.common_operation_failed) })
    }
}

/**
 * POSTs body to the shop host with the session cookies; code 0 reaches success, anything else
 * (or no reply) fail, both on the main thread.
 */
suspend fun giftVerifyShopStartPost(path: String, body: Any?, callback: Response<Result>) {
    val result = try {
        GsonFactory.getSingletonGson().fromJson(CsGO.shopPost(path, getUserToken(), getUserAccount(), body), Result::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    withContext(Dispatchers.Main) {
        if (result != null && result.code == 0) callback.success(result) else callback.fail(result?.message ?: "")
    }
}
