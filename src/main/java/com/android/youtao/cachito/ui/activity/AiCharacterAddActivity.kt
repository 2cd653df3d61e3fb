/*
 * Lets the user create an AI character or edit the one passed in, then sends name, gender and an
 * optional picture to the shop host. initView fills the form from characterInfo when editing and
 * shows the avatar. The click listeners handle saving, the gender menu, the picture and reset.
 * Saving an edit posts a multipart form to /virtual/editCharacter; on success it posts an EventBus
 * MessageEvent and finishes. Creating runs newAiCharacterTask under a loading indicator.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.databinding.ActivityAiCharacterAddBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.loadImage
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.uploadFile
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.BottomMenu
import dev.utils.common.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Creates an AI character, or edits the one passed as "characterInfo": name, gender and an
 * optional picture go to the shop host as a multipart form.
 */
class AiCharacterAddActivity : BaseViewBindingActivity<ActivityAiCharacterAddBinding>() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /** The character being edited; null when a new one is created. */
    val characterInfo: Lazy<AiCharacterInfo?> = lazy {
        BaseActivityExtrasGetter(this, 0).invoke() as AiCharacterInfo?
    }

    /** 0 male, 1 female (index into the gender menu). */
    var selectedGender = 0

    /** Local path of the picked picture; empty when none was picked. */
    var picturePath = ""

    private val genderOptions: Array<CharSequence> by lazy {
        arrayOf(getString(R.string.ai_gender_male), getString(R.string.ai_gender_female))
    }

    override fun getViewBinding(): ActivityAiCharacterAddBinding =
        ActivityAiCharacterAddBinding.inflate(layoutInflater)

    override fun initView() {
        val character = characterInfo.value
        binding.tvTitle.text = getString(
            if (character != null) R.string.ai_character_edit_title else R.string.ai_character_add_title
        )
        if (character != null) {
            binding.etName.setText(character.characterName ?: "")
            // characterSex 1 maps to menu index 0, and any other value maps to index 1.
            selectedGender = if (character.characterSex == 1) 0 else 1
            binding.etSex.setText(genderOptions[selectedGender])
        }
        // With an empty path, the stored avatar is passed to loadImage; for a new character that
        // value is null.
        updateName("")
    }

    override fun initListener() {
        binding.ivBack.setOnDebouncedClick(AiCharacterAddClickListener(this, 1))
        binding.btnSave.setOnDebouncedClick(AiCharacterAddClickListener(this, 0))
        binding.etSex.setOnDebouncedClick(AiCharacterAddClickListener(this, 3))
        binding.ivAvatar.setOnDebouncedClick(AiCharacterAddClickListener(this, 2))
        binding.btnReset.setOnDebouncedClick(AiCharacterAddClickListener(this, 4))
    }

    /** Shows the picked picture, or the character's own avatar when [path] is empty. */
    fun updateName(path: String) {
        picturePath = path
        loadImage(path.ifEmpty { characterInfo.value?.characterAvatar }, binding.ivAvatar)
    }

    fun showSexSelectionDialog() {
        // An IntRef lets the item-click lambda and GenderMenuOkListener share the tapped index. It
        // starts at the current gender.
        val selection = Ref.IntRef()
        selection.element = selectedGender
        BottomMenu.show(genderOptions)
            .setTitle(getString(R.string.ai_select_your_gender))
            .setSelection(selectedGender)
            .setOnMenuItemClickListener { _, _, index ->
                selection.element = index
                true
            }
            .setOkButton(getString(R.string.common_confirm), GenderMenuOkListener(this, selection, genderOptions))
            .setCancelButton(getString(R.string.common_cancel))
    }

    fun newAiCharacter() {
        showLoading()
        lifecycleScope.launch {
            newAiCharacterTask(this@AiCharacterAddActivity)
            // The indicator closes once the task returns, but not if the task throws.
            dismissLoading()
        }
    }

    /** Saves the edited character [id]; the picture part is sent only when one was picked. */
    fun editAiCharacter(id: Int) {
        // The menu index is mapped back when sending: index 0 is sent as characterSex 1 and index
        // 1 as 2.
        val params = mapOf(
            "characterId" to id,
            "characterName" to binding.etName.text.toString(),
            "characterSex" to if (selectedGender == 0) 1 else 2,
            "account" to userAccount,
            "appType" to 1
        )
        // Only an existing file is attached, so an empty or stale path sends no picture.
        val file = if (FileUtils.isFile(picturePath)) File(picturePath) else null
        showLoading()
        lifecycleScope.launch {
            val url = CsGO.shop_host + "/virtual/editCharacter"
            // The part name is "picture" when a file is attached and "file" otherwise. Only the
            // first emitted result is used, and an empty flow gives null.
            val result = url.uploadFile<Result>(file, params, if (file != null) "picture" else "file").firstOrNull()
            dismissLoading()
            // On success, EVENT_CHARACTER_CHANGED is posted to EventBus before the screen closes.
            if (result != null && result.code == 0) {
                Toaster.show(getString(R.string.ai_edit_character_success))
                EventBus.getDefault().post(MessageEvent(AiCharacterListActivity.EVENT_CHARACTER_CHANGED))
                finish()
            } else {
                // An empty or missing server message falls back to the generic edit-failed text.
                Toaster.show(result?.message?.ifEmpty { null } ?: getString(R.string.ai_edit_character_failed))
            }
        }
    }
}
