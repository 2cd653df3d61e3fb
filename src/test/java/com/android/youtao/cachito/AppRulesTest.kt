package com.android.youtao.cachito

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.DiscoverInfo
import com.android.youtao.cachito.data.ShoppingCartItem
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.getDeviceNameById
import com.android.youtao.cachito.ext.hexToDecimal
import com.android.youtao.cachito.ext.isValidInputString
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.ui.activity.FindPwdActivity
import com.android.youtao.cachito.ui.activity.LoginActivity
import com.android.youtao.cachito.ui.activity.RegisterActivity
import com.android.youtao.cachito.utils.DeviceUuidUtils
import com.android.youtao.cachito.utils.LanguageConfig
import com.android.youtao.cachito.utils.MMKVUtil
import com.android.youtao.cachito.utils.ModeNameLocalizer
import com.android.youtao.cachito.utils.ProgressTimer
import com.android.youtao.cachito.utils.ThemeConfig
import com.android.youtao.cachito.utils.displayName
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Rules of the shared screen base and utilities: debounced clicks, the language switch recreating
 * screens, the font scale held at 1, the theme and language settings, the device UUID that exists
 * only after the agreement, the text rules of names, prices and phones, the row layouts of the lists,
 * the localized mode names and the WorkManager countdown.
 */
class AppRulesTest : AppTest() {

    private val app: App get() = ApplicationProvider.getApplicationContext()

    @After
    fun followSystemAgain() {
        LanguageConfig.apply(app, LanguageConfig.FOLLOW_SYSTEM)
        ThemeConfig.apply(ThemeConfig.MODE_SYSTEM)
    }

    @Test
    fun clicksOfOneViewWithin500MsCountOnce() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The very first click is taken.
        login.view<View>("btn_to_register").performClick()
        login.view<View>("btn_to_register").performClick()
        assertEquals(RegisterActivity::class.java.name, login.nextStarted()?.component?.className)
        assertNull(login.nextStarted())
        // Another view has its own clock.
        login.view<View>("btn_forget_pwd").performClick()
        assertEquals(FindPwdActivity::class.java.name, login.nextStarted()?.component?.className)
        // 500 ms later the first view answers again.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS)
        login.view<View>("btn_to_register").performClick()
        assertNull(login.nextStarted())
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        login.view<View>("btn_to_register").performClick()
        assertEquals(RegisterActivity::class.java.name, login.nextStarted()?.component?.className)
    }

    @Test
    fun screensAreRecreatedInTheNewLanguageAndKeepFontScale1() {
        RuntimeEnvironment.setFontScale(1.3f)
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val first = controller.get()
        assertEquals(1.0f, first.resources.configuration.fontScale)

        // Back on screen with the same language: the screen stays.
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertSame(first, controller.get())

        // The language changed while the screen was away: it comes back in the new language.
        controller.pause()
        assertTrue(LanguageConfig.apply(app, LanguageConfig.JAPANESE))
        controller.resume()
        ShadowLooper.idleMainLooper()
        val second = controller.get()
        assertNotSame(first, second)
        assertEquals("ja", second.resources.configuration.locales[0].language)
        assertEquals(1.0f, second.resources.configuration.fontScale)
    }

    @Test
    fun themeAndLanguageSettingsMapToTheirMenuIndex() {
        ThemeConfig.setCurrentMode(ThemeConfig.MODE_DARK)
        ThemeConfig.applyCurrentMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(2, ThemeConfig.getCurrentModeIndex())
        // An unknown stored mode means "follow the system".
        ThemeConfig.setCurrentMode(7)
        ThemeConfig.applyCurrentMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        assertEquals(0, ThemeConfig.getCurrentModeIndex())
        assertEquals(app.getString(R.string.theme_follow_system), ThemeConfig.getCurrentModeName(app))

        assertEquals(LanguageConfig.FOLLOW_SYSTEM, LanguageConfig.getCurrentIndex(app))
        for (index in listOf(LanguageConfig.SIMPLIFIED_CHINESE, LanguageConfig.TRADITIONAL_CHINESE, LanguageConfig.JAPANESE,
            LanguageConfig.KOREAN, LanguageConfig.ENGLISH)) {
            LanguageConfig.apply(app, index)
            assertEquals(index, LanguageConfig.getCurrentIndex(app))
            assertEquals(LanguageConfig.displayNames(app)[index], LanguageConfig.getCurrentName(app))
        }
        // Choosing the language in force again changes nothing.
        assertFalse(LanguageConfig.apply(app, LanguageConfig.ENGLISH))
        LanguageConfig.apply(app, LanguageConfig.TRADITIONAL_CHINESE)
        assertTrue(LanguageConfig.isChinese(app))
        assertTrue(LanguageConfig.apply(app, LanguageConfig.FOLLOW_SYSTEM))
        assertEquals(LanguageConfig.FOLLOW_SYSTEM, LanguageConfig.getCurrentIndex(app))
    }

    @Test
    fun deviceUuidExistsOnlyAfterTheAgreement() {
        DeviceUuidUtils.clearUuid()
        MMKVUtil.setIsAgreeAgreement(false)
        assertEquals("", DeviceUuidUtils.getOrCreateUuid())
        assertFalse(DeviceUuidUtils.hasUuid())

        MMKVUtil.setIsAgreeAgreement(true)
        val uuid = DeviceUuidUtils.getOrCreateUuid()
        assertTrue(uuid, uuid.matches(Regex("[0-9a-f]{32}")))
        assertEquals(uuid, DeviceUuidUtils.getOrCreateUuid())
        assertEquals(uuid, DeviceUuidUtils.getStoredUuid())
        // Withdrawn consent hides it again, the stored value stays.
        MMKVUtil.setIsAgreeAgreement(false)
        assertEquals("", DeviceUuidUtils.getOrCreateUuid())
        assertEquals(uuid, DeviceUuidUtils.getStoredUuid())
    }

    @Test
    fun textRulesForNamesPricesAndNumbers() {
        // A mode / device name: up to 6 Chinese characters, or up to 12 letters and digits, never mixed.
        assertTrue("探索模式六字".isValidInputString())
        assertFalse("探索模式七个字".isValidInputString())
        assertTrue("Mode2024abcd".isValidInputString())
        assertFalse("Mode2024abcde".isValidInputString())
        assertFalse("模式a".isValidInputString())
        assertFalse("my mode".isValidInputString())
        // Prices drop trailing zeros and keep two decimals at most.
        assertEquals("12", 12.0.formatPrice())
        assertEquals("12.5", 12.50.formatPrice())
        assertEquals("3.46", 3.456.formatPrice())
        assertEquals("0.3", (0.1 + 0.2).formatPrice())
        assertEquals(31, "1F".hexToDecimal())
        assertEquals(0, "zz".hexToDecimal())
        assertEquals(app.getString(R.string.device_name_shikong2), getDeviceNameById(22))
        assertEquals("", getDeviceNameById(99))
    }

    @Test
    fun listRowsTakeTheLayoutOfTheirState() {
        // Cart: a row that is off sale or out of stock shows as invalid.
        val cart = listOf<Any>(
            ShoppingCartItem(onSale = true, inventory = 3), ShoppingCartItem(onSale = false, inventory = 3),
            ShoppingCartItem(onSale = true, inventory = 0),
        )
        assertEquals(listOf(0, 1, 1), cart.indices.map { MultiTypeCallback(18).onItemViewType(it, cart) })
        // Characters: the built-in one (id 0), the user's, the "add" entry (id -1).
        val characters = listOf<Any>(AiCharacterInfo(id = 0), AiCharacterInfo(id = 5), AiCharacterInfo(id = -1))
        assertEquals(listOf(0, 1, 2), characters.indices.map { MultiTypeCallback(14).onItemViewType(it, characters) })
        // Conversations: id 0 is a section header.
        val chats = listOf<Any>(AiConversationInfo(id = 0), AiConversationInfo(id = 9))
        assertEquals(listOf(0, 1), chats.indices.map { MultiTypeCallback(15).onItemViewType(it, chats) })
        // Shared modes: the wave row needs at least one waveform.
        val shared = listOf<Any>(DiscoverInfo(), DiscoverInfo(waveform2 = listOf(40, 60)))
        assertEquals(listOf(0, 1), shared.indices.map { MultiTypeCallback(16).onItemViewType(it, shared) })
    }

    @Test
    fun modeNamesAreLocalizedOnlyWhenKnown() {
        assertEquals(app.getString(R.string.device_mode_tansuo), ModeNameLocalizer.localize(" 探索 "))
        assertEquals(app.getString(R.string.device_mode_meiriyishi), CachitoMode(name = "每日一试").displayName())
        assertEquals(" 我的模式", ModeNameLocalizer.localize(" 我的模式"))
        assertEquals("", ModeNameLocalizer.localize("   "))
        assertEquals("", ModeNameLocalizer.localize(null))
    }

    @Test
    fun countdownTicksAndFinishesOnlyWhenItRunsOut() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val done = ProgressTimer(screen, screen)
        var finished = false
        done.startTimer(0) { finished = true }
        assertTrue(until { finished })

        val cancelled = ProgressTimer(screen, screen)
        val ticks = mutableListOf<Long>()
        var cancelledFinished = false
        cancelled.startTimer(1, onTick = { ticks += it }) { cancelledFinished = true }
        assertTrue(until { ticks.isNotEmpty() })
        assertTrue(ticks.first() in 1..60_000)
        cancelled.cancelTimer()
        pump(1500)
        assertFalse(cancelledFinished)
    }
}
