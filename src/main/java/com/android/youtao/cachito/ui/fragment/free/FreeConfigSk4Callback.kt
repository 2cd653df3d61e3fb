/*
 * Routes one of several UI events from the free-mode C-SK4 control page into
 * FreeConfigSk4Fragment, with the behaviour fixed at construction by callbackId. Id 0 gives both
 * seekbar layouts the same width, and id 1 stops all control and shows the pause label on both
 * thumbs. Id 2 builds an Sk4EnterSelectorPopup anchored at sbTitle2 and hands it a new instance
 * with id 3. Any id other than 0, 1 or 2 treats its argument as the chosen mode index.
 */
package com.android.youtao.cachito.ui.fragment.free

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.ext.isDarkTheme
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ui.popup.Sk4EnterSelectorPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * 自由模式C-SK4控制页面回调集合类
 */
class FreeConfigSk4Callback(
    private val fragment: FreeConfigSk4Fragment,
    private val callbackId: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (callbackId) {
            // 同步两个进度条的宽度
            0 -> {
                // A null argument gets past this cast but throws a NullPointerException at width!!
                // below.
                val width = p1 as Int?
                val layoutParams = fragment.binding.layoutSeekbar1.layoutParams
                layoutParams.width = width!!
                // Assigning the view's own params back makes the view request a new layout, so the
                // changed width takes effect.
                fragment.binding.layoutSeekbar1.layoutParams = fragment.binding.layoutSeekbar1.layoutParams
                fragment.binding.layoutSeekbar2.layoutParams.width = width
                fragment.binding.layoutSeekbar2.layoutParams = fragment.binding.layoutSeekbar2.layoutParams
            }
            // 停止全部控制
            1 -> {
                // The cast throws ClassCastException if the argument is not a Boolean.
                p1 as Boolean
                fragment.bleManager?.stopAllControl(fragment.controlKey)
                fragment.binding.sbStrength1.setThumbText(fragment.getString(R.string.control_pause_short))
                fragment.binding.sbStrength2.setThumbText(fragment.getString(R.string.control_pause_short))
            }
            // 在标题处弹出选择框
            2 -> {
                p1 as View
                val builder = XPopup.Builder(fragment.mContext)
                val sbTitle2 = fragment.binding.sbTitle2
                val info = builder.a
                info.d = sbTitle2
                info.l = true
                info.k = fragment.mContext.isDarkTheme()
                builder.d(!fragment.mContext.isDarkTheme())
                builder.c(!fragment.mContext.isDarkTheme())
                info.i = -fragment.binding.sbTitle2.height
                val popupView: BasePopupView =
                    Sk4EnterSelectorPopup(fragment.mContext, fragment.modeIndex, FreeConfigSk4Callback(fragment, 3))
                popupView.b = info
                popupView.r()
            }
            // 处理选择结果
            else -> {
                val value = p1 as Int
                fragment.setControlMode(value)
                // Broadcasting happens only from level 2 up. For example, level 1 just switches
                // the mode, while level 5 also shows "5" on the thumb and broadcasts a command
                // built for 5.
                if (fragment.strengthLevel2 >= 2) {
                    fragment.binding.sbStrength2.setThumbText(fragment.strengthLevel2.toString())
                    val commandText = sk4PjCommandByProgress(fragment.strengthLevel2)
                    val command = Command(commandText, 1000, fragment.strengthLevel2)
                    fragment.bleManager?.startBroadcast(command, true, true)
                    // modeFragment may be null, in which case no mode buttons are cleared.
                    val modeFragment = fragment.modeFragment
                    if (modeFragment != null) {
                        modeFragment.binding.modeTs2.isSelected = false
                        modeFragment.binding.modeMr2.isSelected = false
                    }
                }
            }
        }
    }

}
