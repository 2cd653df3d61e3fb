/*
 * Stores the chosen theme mode as an integer in the MMKV instance named by THEME_RELATED, then
 * maps it to AppCompat's default night mode, a localized label or a selection index.
 * setCurrentMode only writes the value, so the theme changes only once apply or applyCurrentMode
 * is called afterwards.
 */
package com.android.youtao.cachito.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.android.youtao.cachito.R
import com.tencent.mmkv.MMKV

object ThemeConfig {
    const val MODE_SYSTEM = 0   // 跟随系统
    const val MODE_LIGHT = 1    // 亮色模式
    const val MODE_DARK = 2     // 暗色模式

    /**
     * Key and store ID are shared by the read and the write; changing either loses a previously
     * saved choice.
     */
    const val KEY_MODE = "theme_mode"

    const val THEME_RELATED = "theme_related"

    /**
     * 应用主题
     * @param themeMode 0-跟随系统，1-亮色，2-暗色
     */
    fun apply(themeMode: Int) {
        when (themeMode) {
            MODE_LIGHT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            MODE_DARK -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            else -> {
                // Any value other than 1 or 2, for example a stored 5, falls back to following the
                // system.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

    fun applyCurrentMode() {
        apply(getCurrentMode())
    }

    /**
     * 获取当前主题模式
     * @return 0-跟随系统，1-亮色，2-暗色
     */
    fun getCurrentMode(): Int {
        val kv = MMKV.mmkvWithID(THEME_RELATED)
        // Gives MODE_SYSTEM when nothing has been saved yet.
        return kv.decodeInt(KEY_MODE, MODE_SYSTEM)
    }

    /**
     * 获取当前主题模式对应的索引
     * @return 0-跟随系统，1-亮色，2-暗色
     */
    fun getCurrentModeIndex(): Int {
        val themeMode = getCurrentMode()
        // The index matches the mode number for 0, 1 and 2, and any unknown stored value gives 0.
        return when (themeMode) {
            MODE_LIGHT -> 1
            MODE_DARK -> 2
            else -> 0
        }
    }

    /**
     * 获取当前主题模式名称
     * @return 当前主题模式名称
     */
    fun getCurrentModeName(context: Context): String {
        return when (getCurrentMode()) {
            MODE_LIGHT -> context.getString(R.string.theme_light)
            MODE_DARK -> context.getString(R.string.theme_dark)
            else -> context.getString(R.string.theme_follow_system)
        }
    }

    /**
     * 设置主题模式
     * @param mode 主题模式，0-跟随系统，1-亮色，2-暗色
     */
    fun setCurrentMode(mode: Int) {
        val kv = MMKV.mmkvWithID(THEME_RELATED)
        // Written as given, so values outside 0..2 are stored but read back as system elsewhere.
        kv.encode(KEY_MODE, mode)
    }
}
