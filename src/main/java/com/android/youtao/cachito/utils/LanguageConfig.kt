/*
 * Maps six language indices to MultiLanguages calls: 0 follows the system and 1 to 5 select fixed
 * locales. apply sets or clears the app language, and getCurrentIndex reads it back as an index.
 * getCurrentName and displayNames turn indices into labels in the same order as the constants, so
 * an index picked from the displayNames list can be passed straight to apply.
 */
package com.android.youtao.cachito.utils

import android.content.Context
import com.android.youtao.cachito.R
import com.hjq.language.MultiLanguages
import java.util.Locale

/**
 * 应用语言配置工具类
 * 基于 MultiLanguages 实现多语言动态切换
 */
object LanguageConfig {

    /** 跟随系统语言 */
    const val FOLLOW_SYSTEM = 0
    /** 简体中文 */
    const val SIMPLIFIED_CHINESE = 1
    /** 繁体中文 */
    const val TRADITIONAL_CHINESE = 2
    /** 英语 */
    const val ENGLISH = 3
    /** 日语 */
    const val JAPANESE = 4
    /** 韩语 */
    const val KOREAN = 5


    /**
     * Any index outside 1 to 5 falls back to English; apply never passes 0 here.
     */
    private fun localeOf(index: Int): Locale = when (index) {
        SIMPLIFIED_CHINESE -> Locale.SIMPLIFIED_CHINESE
        TRADITIONAL_CHINESE -> Locale.TRADITIONAL_CHINESE
        ENGLISH -> Locale.ENGLISH
        JAPANESE -> Locale.JAPANESE
        KOREAN -> Locale.KOREAN
        else -> Locale.ENGLISH
    }

    /**
     * 切换应用语言
     * @param context 当前 Activity 或 Application 上下文
     * @param index 目标语言索引（参见常量定义）
     * @return 是否切换成功
     */
    fun apply(context: Context, index: Int): Boolean {
        // Index 0 clears the stored language instead of setting one, and the library's result is
        // returned as the success flag.
        return if (index == FOLLOW_SYSTEM) {
            MultiLanguages.clearAppLanguage(context)
        } else {
            MultiLanguages.setAppLanguage(context, localeOf(index))
        }
    }

    /**
     * 获取各语言选项的显示名称数组，用于对话框列表
     *
     * @param context 用于获取“跟随系统”的字符串资源
     * @return 语言名称数组
     */
    fun displayNames(context: Context): Array<String> = arrayOf(
        context.getString(R.string.language_follow_system),
        "简体中文",
        "繁體中文",
        "English",
        "日本語",
        "한국어",
    )

    /**
     * 获取当前语言对应的索引（参见常量定义）
     */
    fun getCurrentIndex(context: Context): Int {
        if (MultiLanguages.isSystemLanguage(context)) {
            return FOLLOW_SYSTEM
        }
        val appLanguage = MultiLanguages.getAppLanguage(context)
        return when {
            MultiLanguages.equalsLanguageAndCountry(appLanguage, Locale.SIMPLIFIED_CHINESE) -> SIMPLIFIED_CHINESE
            MultiLanguages.equalsLanguageAndCountry(appLanguage, Locale.TRADITIONAL_CHINESE) -> TRADITIONAL_CHINESE
            MultiLanguages.equalsLanguageAndCountry(appLanguage, Locale.JAPANESE) -> JAPANESE
            MultiLanguages.equalsLanguageAndCountry(appLanguage, Locale.KOREAN) -> KOREAN
            // English is compared by language alone, unlike the four branches above, so English
            // with any country gives ENGLISH; any other locale falls back to 0.
            MultiLanguages.equalsLanguage(appLanguage, Locale.ENGLISH) -> ENGLISH
            // 其他语言暂不支持，回退为跟随系统
            else -> FOLLOW_SYSTEM
        }
    }

    /**
     * 获取当前语言的显示名称
     */
    fun getCurrentName(context: Context): String {
        return when (getCurrentIndex(context)) {
            FOLLOW_SYSTEM -> context.getString(R.string.language_follow_system)
            SIMPLIFIED_CHINESE -> "简体中文"
            TRADITIONAL_CHINESE -> "繁體中文"
            ENGLISH -> "English"
            JAPANESE -> "日本語"
            KOREAN -> "한국어"
            else -> context.getString(R.string.language_follow_system)
        }
    }

    /**
     * 判断当前应用语言是否为中文
     * @param context 当前 Activity 或 Application 上下文
     * @return 是否为中文
     */
    fun isChinese(context: Context): Boolean {
        val appLanguage = MultiLanguages.getAppLanguage(context)
        // Only the language code is compared, so both Simplified and Traditional Chinese locales
        // count as Chinese.
        return Locale.CHINESE.language == appLanguage.language
    }
}
