/*
 * Submits a new AI character to the shop host's /virtual/addCharacter endpoint and reports the
 * outcome on the given activity. The form carries the name, user account, appType 1 and a sex
 * code, where selectedGender 0 becomes 1 and any other value becomes 2. Only the first Result
 * emitted by the upload flow is used.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.uploadFile
import com.hjq.toast.Toaster
import dev.utils.common.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File

suspend fun newAiCharacterTask(activity: AiCharacterAddActivity) {
    val params = mapOf(
        "characterName" to activity.binding.etName.text.toString(),
        "characterSex" to if (activity.selectedGender == 0) 1 else 2,
        "account" to userAccount,
        "appType" to 1
    )

    // Without a local picture the request is sent without a file part
    val result = if (!FileUtils.isFile(activity.picturePath)) {
        val mUrl = CsGO.shop_host + "/virtual/addCharacter"
        mUrl.uploadFile<Result>(null, params, "file").firstOrNull()
    } else {
        val file = File(activity.picturePath)
        val mUrl = CsGO.shop_host + "/virtual/addCharacter"
        // An existing picture is sent under the part name "picture", while the branch without a
        // file names its part "file".
        mUrl.uploadFile<Result>(file, params, "picture").firstOrNull()
    }

    withContext(Dispatchers.Main) {
    }
    // Success needs a non-null result with code 0. It then toasts, posts EVENT_CHARACTER_CHANGED
    // and finishes the activity.
    if (result != null && result.code == 0) {
        Toaster.show(activity.getString(R.string.ai_add_character_success))
        EventBus.getDefault().post(MessageEvent(AiCharacterListActivity.EVENT_CHARACTER_CHANGED))
        activity.finish()
    } else {
        // An empty flow or a missing server message falls back to the generic failure text.
        val message = result?.message
            ?: activity.getString(R.string.ai_add_character_failed)
        Toaster.show(message)
    }
}
