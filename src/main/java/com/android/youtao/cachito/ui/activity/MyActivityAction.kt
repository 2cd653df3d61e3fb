/*
 * Dispatches every action of the profile screen by integer id. These cover navigation to other
 * screens, filling the profile views from a SelfInfo, a logout confirmation, copying the account,
 * and the theme and language pickers. Web-page ids open WebViewActivity with a URL and title
 * passed in the webview_url and webview_title extras. Each picker shares one Ref.IntRef between
 * its item listener and its MenuButtonClickListener, so the index last tapped is the one applied
 * on confirm. Ids below 0 or above 12 open the user agreement.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.Constants
import com.android.youtao.cachito.data.SelfInfo
import com.android.youtao.cachito.databinding.ActivityMyBinding
import com.android.youtao.cachito.ext.getIsBindMobile
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.utils.LanguageConfig
import com.android.youtao.cachito.utils.MMKVUtil
import com.android.youtao.cachito.utils.ThemeConfig
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.MessageDialog
import com.makeramen.roundedimageview.RoundedImageView
import dev.utils.app.ClipboardUtils
import dev.utils.app.SizeUtils
import kotlin.jvm.internal.Ref

class MyActivityAction(
    val activity: MyActivity,
    val actionId: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when(actionId){
            0-> {
                activity.finish()
            }
            1-> {
                activity.startActivity(Intent(activity,WebViewActivity::class.java).apply {
                    putExtra("webview_url", Constants.getURL_USER_PRIVACY())
                    putExtra("webview_title", activity.getString(R.string.title_privacy_policy))
                })
            }
            2-> {
                activity.startActivity(Intent(activity,FeedbackActivity::class.java))
            }
            3-> {
                activity.startActivity(Intent(activity, DeleteAccountActivity::class.java))
            }
            4-> {
                // A null SelfInfo is allowed: the account text and both URLs become empty strings.
                it as SelfInfo?
                (activity.binding as ActivityMyBinding).apply {
                    txCachito.text = it?.account?:""
                    val url = it?.teach_url?:""
                    val clientServiceUrl = it?.client_service_url?:""
                    // Both URLs are written to MMKVUtil. A missing field overwrites the stored
                    // value with an empty string.
                    MMKVUtil.teachUrl = url
                    MMKVUtil.wxCustomerServiceUrl = clientServiceUrl
                    // The container is set to a height of 250 dp, and requestLayout applies the
                    // change.
                    collisionView.layoutParams.height = SizeUtils.dp2px(250f)
                    collisionView.requestLayout()
                    // A single 60 by 60 dp centered LayoutParams object is passed to every icon
                    // view added below.
                    val params = FrameLayout.LayoutParams(SizeUtils.dp2px(60f),
                        SizeUtils.dp2px(60f)).apply { gravity = Gravity.CENTER }
                    (it?.member_icons ?: emptyList()).forEach { item ->
                        val imageView = RoundedImageView(activity.baseContext).apply {
                            isOval = true
                            mutateBackground(true)
                            setBackgroundColor(Color.BLACK)
                        }
                        Glide.with(imageView).load(item).into(imageView)
                        collisionView.addView(imageView, params)
                    }
                }
            }
            5-> {
                MessageDialog.show(
                    activity.getString(R.string.common_tips),
                    activity.getString(R.string.my_logout_confirm),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_cancel)
                ).setOkButton(DialogButtonClickListener(activity, 6))
            }
            6-> {
                ClipboardUtils.copyText(userAccount)
                Toaster.show(activity.getString(R.string.my_copied_to_clipboard))
            }
            7-> {
                activity.startActivity(Intent(activity,WebViewActivity::class.java).apply {
                    putExtra("webview_url", Constants.getURL_MEMBER_DES())
                    putExtra("webview_title", activity.getString(R.string.my_fan_level_desc))
                })
            }
            8-> {
                // Without a bound mobile the user goes to BindPhoneActivity; JifenActivity opens
                // only once one is bound.
                if (!getIsBindMobile()){
                    activity.startActivity(Intent(activity, BindPhoneActivity::class.java))
                } else {
                    activity.startActivity(Intent(activity, JifenActivity::class.java))
                }
            }
            9 -> {
                activity.startActivity(Intent(activity, DakaActivity::class.java))
            }
            10 -> {
                // Positions in this array are the indices given to setSelection and, on confirm,
                // to ThemeConfig.setCurrentMode: 0 follows the system, 1 is light and 2 is dark.
                val themeOptions = arrayOf<CharSequence>(
                    activity.getString(R.string.theme_follow_system),
                    activity.getString(R.string.theme_light),
                    activity.getString(R.string.theme_dark)
                )

                // The ref is seeded with the current mode, so pressing confirm without tapping an
                // item reapplies that mode rather than index 0.
                val selectedIndexRef = Ref.IntRef()
                selectedIndexRef.element = ThemeConfig.getCurrentModeIndex()

                BottomMenu.show(themeOptions)
                    .setTitle(activity.getString(R.string.theme_select_title))
                    .setMessage(activity.getString(R.string.theme_select_message))
                    .setOnMenuItemClickListener(ThemeModeSelectionListener(selectedIndexRef))
                    .setOkButton(activity.getString(R.string.common_confirm), MenuButtonClickListener(selectedIndexRef, activity))
                    .setSelection(selectedIndexRef.element) // 设置当前选中的模式
            }

            11 -> {
                // Option positions must match the indices that LanguageConfig.getCurrentIndex
                // returns and LanguageConfig.apply receives, because the same ref carries them.
                val languageOptions = LanguageConfig.displayNames(activity)

                val selectedIndexRef = Ref.IntRef()
                selectedIndexRef.element = LanguageConfig.getCurrentIndex(activity)

                BottomMenu.show(languageOptions as Array<CharSequence>)
                    .setTitle(activity.getString(R.string.language_select_title))
                    .setMessage(activity.getString(R.string.language_select_message))
                    .setOnMenuItemClickListener(LanguageSelectionListener(selectedIndexRef))
                    .setOkButton(activity.getString(R.string.common_confirm), MenuButtonClickListener(activity, selectedIndexRef))
                    .setSelection(selectedIndexRef.element)
            }
            12 -> {
                activity.startActivity(Intent(activity, DeviceOtaActivity::class.java))
            }
            else -> {
                activity.startActivity(Intent(activity,WebViewActivity::class.java).apply {
                    putExtra("webview_url", Constants.getURL_USER_AGREEMENT())
                    putExtra("webview_title", activity.getString(R.string.title_user_agreement))
                })
            }
        }
    }
}
