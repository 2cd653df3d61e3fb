/*
 * Handles the AI character add screen's clicks by the type given at construction. Type 1 closes
 * the screen, and type 0 validates name and gender and then saves. Type 3 opens the gender picker,
 * and type 2 requests image read permission, with the outcome going to
 * AiCharacterImagePickCallback. Any other value resets the form. Saving edits the character held
 * in characterInfo when there is one and creates a new one otherwise.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Build
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster

/**
 * AI角色添加界面 - 点击事件实现
 * 
 * 直接实现 (View) -> Unit 接口
 */
class AiCharacterAddClickListener(
    private val activity: AiCharacterAddActivity,
    private val type: Int
) : (View) -> Unit {
    
    override fun invoke(view: View) {
        with(activity) {
            when (type) {
                1 -> finish()
                0 -> {
                    val name = binding.etName.text.toString()
                    val sex = binding.etSex.text.toString()
                    // Checks stop at the first empty field, name before gender, so only one toast
                    // shows; text is not trimmed, so a value of spaces passes.
                    if (name.isEmpty()) {
                        Toaster.show(getString(R.string.ai_please_input_name))
                        return
                    }
                    if (sex.isEmpty()) {
                        Toaster.show(getString(R.string.ai_select_gender_hint))
                        return
                    }
                    // 判断是编辑模式还是新增模式
                    val currentCharacter = characterInfo.value
                    if (currentCharacter != null) {
                        // 编辑模式
                        editAiCharacter(currentCharacter.id)
                    } else {
                        // 新增模式
                        newAiCharacter()
                    }
                }
                3 -> showSexSelectionDialog()
                2 -> {
                    val permissions = XXPermissions.with(this)
                    permissions.permission(PermissionLists.getReadMediaImagesPermission())
                    
                    // Only the explanation shown with the request varies by API level, photo
                    // wording from 33 (TIRAMISU) up and storage wording below; the requested
                    // permission is the same call on both.
                    val permissionDesc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getString(R.string.ai_photo_permission_desc)
                    } else {
                        getString(R.string.ai_storage_permission_desc)
                    }
                    permissions.description(PermissionDescription(permissionDesc))
                    permissions.request(AiCharacterImagePickCallback(this))
                }
                else -> {
                    // updateName is also given the picked image path by
                    // AiCharacterImagePickCallback; the reset passes it an empty string, and
                    // selectedGender returns to index 0.
                    updateName("")
                    binding.etName.setText("")
                    binding.etSex.setText("")
                    selectedGender = 0
                }
            }
        }
    }
}
