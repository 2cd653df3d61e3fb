/*
 * Exercises the refusals, validation order and fallback branches of the account screens. It covers
 * the agreement popup, login, register and find password, bind phone failures and the code
 * countdown. On the home screen it covers the offline list, the token and ban paths; on the
 * settings screen, delete account, points, theme and language. Three local helpers sit on top of
 * the shared test base: drawFrame forces one draw of the window, toast reads the latest
 * Robolectric toast, and menuPick taps a DialogX bottom-menu row with a real touch gesture. Checks
 * that depend on a server reply wait through until; purely local checks read the toast straight
 * after the click.
 */
package com.android.youtao.cachito

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.DeviceItem
import com.android.youtao.cachito.data.DeviceItemDb
import com.android.youtao.cachito.ext.getIsBindMobile
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.setIsBindMobile
import com.android.youtao.cachito.ext.setUserAccount
import com.android.youtao.cachito.ext.setUserToken
import com.android.youtao.cachito.ui.activity.BindPhoneActivity
import com.android.youtao.cachito.ui.activity.CameraDetectionGuideStartActivity
import com.android.youtao.cachito.ui.activity.DeleteAccountActivity
import com.android.youtao.cachito.ui.activity.FindPwdActivity
import com.android.youtao.cachito.ui.activity.LoginActivity
import com.android.youtao.cachito.ui.activity.MainActivity
import com.android.youtao.cachito.ui.activity.MyActivity
import com.android.youtao.cachito.ui.activity.RandomDeviceActivity
import com.android.youtao.cachito.ui.activity.RegisterActivity
import com.android.youtao.cachito.ui.activity.SplashActivity
import com.android.youtao.cachito.utils.Constant
import com.android.youtao.cachito.utils.DeviceUuidUtils
import com.android.youtao.cachito.utils.LanguageConfig
import com.android.youtao.cachito.utils.MMKVUtil
import com.android.youtao.cachito.utils.ThemeConfig
import com.chad.library.adapter4.BaseQuickAdapter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

/** Rules, branches and error paths of the account jobs. */
class AccountRulesTest : AccountTestBase() {

    /** Draws the window once, as the screen would (DialogX's tip waits for its drawn tick animation). */
    private fun drawFrame(a: android.app.Activity) {
        // Draws into a throwaway bitmap; nothing is kept, only the draw pass matters.
        val d = a.window.decorView
        // Both sizes are clamped to at least 1 because Bitmap.createBitmap rejects zero, which an
        // unlaid-out window would give.
        d.draw(Canvas(Bitmap.createBitmap(d.width.coerceAtLeast(1), d.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    }

    /**
     * Null when no toast has been shown yet in this test.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Clicks row [index] of the DialogX bottom menu shown over [a]. */
    private fun menuPick(a: android.app.Activity, index: Int) {
        // The first shown ListView in the window is taken as the menu; isShown skips lists that
        // exist but are hidden.
        val list = findView(a.window.decorView) { it is ListView && it.isShown } as ListView
        // getChildAt counts visible children, so index matches the menu row only while the list is
        // not scrolled.
        val row = list.getChildAt(index)
        // The touch point is the row's centre in the list's own coordinates, where getChildAt
        // reports the row's bounds.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // A real down/up pair goes through the list's touch handling; both events share down time
        // t, so they form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        pump(50)
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        // The pump lets the menu act on the tap and show its confirm dialog before the caller
        // clicks OK.
        pump(300)
    }

    // ------------------------------------------------------------------ agreement (Splash)

    @Test
    fun refusingTheAgreementTwiceExitsTheApp() {
        MMKVUtil.setIsAgreeAgreement(false)
        launch(SplashActivity::class.java).use { s ->
            s.onActivity { a ->
                pump(200)
                // The first refusal does not exit; it shows a second popup.
                a.view<View>("btn_disagree").performClick()
                pump(200)
                // the second popup asks again
                val ask = a.getString(R.string.xieyi_need_agree_prefix)
                // The second popup reuses the same views, so it is told apart by its text starting
                // with the need-to-agree prefix.
                assertTrue(a.view<TextView>("tv_content").text.toString().startsWith(ask))
                a.view<View>("btn_disagree").performClick()
                pump(200)
                // ShadowProcess records the kill instead of ending the test run, so the assertions
                // below still execute.
                assertTrue(ShadowProcess.wasKilled(Process.myPid()))
                assertTrue(a.isFinishing)
                assertFalse(MMKVUtil.getIsAgreeAgreement())
                // No screen is started after the second refusal, and consent stays false.
                assertNull(a.nextStarted())
            }
        }
    }

    @Test
    fun agreeingOnTheSecondPopupWithAStoredAccountOpensMain() {
        MMKVUtil.setIsAgreeAgreement(false)
        // A stored account turns the target after consent from Login into Main.
        setUserAccount("10000001")
        launch(SplashActivity::class.java).use { s ->
            s.onActivity { a ->
                pump(200)
                a.view<View>("btn_disagree").performClick()
                pump(200)
                // Agreeing on the second popup stores consent the same way as on the first.
                a.view<View>("btn_agree").performClick()
                assertTrue(MMKVUtil.getIsAgreeAgreement())
                assertTrue(until(3000) { shadowOf(a).peekNextStartedActivity() != null })
                assertEquals(MainActivity::class.java.name, a.nextStarted()?.component?.className)
            }
        }
    }

    @Test
    fun aStoredAgreementSkipsThePopup() {
        launch(SplashActivity::class.java).use { s ->
            s.onActivity { a ->
                pump(200)
                // No consent is cleared here, so the popup must not be built at all: findView
                // finds no btn_agree.
                assertNull(findView(a.window.decorView) { it.id == R.id.btn_agree })
                assertTrue(until(3000) { shadowOf(a).peekNextStartedActivity() != null })
                assertEquals(LoginActivity::class.java.name, a.nextStarted()?.component?.className)
            }
        }
    }

    // ------------------------------------------------------------------ log in

    @Test
    fun wrongPasswordShowsTheServerMessageAndStays() {
        // The account is remembered as history without any stored password, so the test types one.
        MMKVUtil.historyAccount = "10000001"
        launch(LoginActivity::class.java).use { s ->
            s.onActivity { a ->
                // the last account is offered again
                assertEquals("10000001", a.view<EditText>("et_account").text.toString())
                a.view<EditText>("et_pwd").setText("wrong")
                a.view<CompoundButton>("cb_read_person").isChecked = true
                a.view<View>("btn_login").performClick()
                // The toast carries the server's own message, compared literally, and arrives with
                // the reply, so it is awaited.
                assertTrue(until { toast() == "wrong password" })
                pump(300)
                assertNull(a.nextStarted())
                assertFalse(a.isFinishing)
                // A failed login leaves no account stored and Login open.
                assertEquals("", getUserAccount())
            }
        }
    }

    @Test
    fun logInNeedsThePrivacyBoxAndBothFields() {
        launch(LoginActivity::class.java).use { s ->
            s.onActivity { a ->
                a.view<EditText>("et_account").setText("10000001")
                a.view<EditText>("et_pwd").setText("123456")
                // The privacy box is checked before the fields: with both fields filled, the
                // unticked box alone gives its toast.
                a.view<View>("btn_login").performClick()
                assertEquals(a.getString(R.string.register_agree_privacy_first), toast())
                // The pump lets the first toast's turn pass before the next click is made.
                pump(600)
                a.view<CompoundButton>("cb_read_person").isChecked = true
                a.view<EditText>("et_pwd").setText("")
                a.view<View>("btn_login").performClick()
                // Once the box is ticked, an empty password gives the empty-field toast. Both
                // checks are local, so the toast is read without waiting.
                assertEquals(a.getString(R.string.register_account_or_password_empty), toast())
                pump(500)
                assertNull(a.nextStarted())
                assertEquals("", getUserAccount())
            }
        }
    }

    // ------------------------------------------------------------------ register / find password

    @Test
    fun registerChecksPasswordsAndAgreementAndReportsFailure() {
        launch(RegisterActivity::class.java).use { s ->
            s.onActivity { a ->
                val accountView = a.view<TextView>("et_account")
                assertTrue(until { accountView.text.isNotEmpty() })
                val first = accountView.text.toString()
                // another number on request
                a.view<View>("refreshAccount").performClick()
                assertTrue(until { accountView.text.toString() != first })
                // The refreshed number is also kept in the activity's account field, which is what
                // a submit sends.
                assertEquals(accountView.text.toString(), a.account)

                val register = a.view<View>("btn_register")
                a.view<EditText>("et_pwd_one").setText("secret1")
                a.view<EditText>("et_pwd_two").setText("secret2")
                // Passwords are compared before the agreement box, so a mismatch is reported
                // first.
                register.performClick()
                assertEquals(a.getString(R.string.register_password_mismatch), toast())
                a.view<EditText>("et_pwd_two").setText("secret1")
                register.performClick()
                // With matching passwords the unticked box is the next refusal.
                assertEquals(a.getString(R.string.register_agree_privacy_first), toast())

                // the number handed out first was not registered; the server refuses a second use of the current one
                a.view<CompoundButton>("cb_read_person").isChecked = true
                // The direct registration must itself succeed (code 0) for the screen's later
                // submit to hit an existing account.
                assertEquals(0, mainPost("/user/app_register", mapOf("account" to a.account, "password" to "other"))["code"].asInt)
                register.performClick()
                // The failure comes back from the server, so the fixed register_failed string is
                // awaited rather than read at once.
                assertTrue(until { toast() == a.getString(R.string.register_failed) })
                assertNull(a.nextStarted())
                assertEquals("", getUserAccount())
            }
        }
    }

    @Test
    fun findPasswordNeedsAKnownPhoneAndMatchingPasswords() {
        launch(FindPwdActivity::class.java).use { s ->
            s.onActivity { a ->
                val lookup = a.view<View>("refreshAccount")
                lookup.performClick()
                // An empty phone is refused locally before any lookup.
                assertEquals(a.getString(R.string.phone_input_required), toast())
                pump(600)
                a.view<EditText>("et_phone").setText("13999999999")
                lookup.performClick()
                pump(800)
                assertEquals("", a.view<TextView>("et_account").text.toString())
                // An unknown phone leaves the account field empty and shows the server message
                // verbatim.
                assertEquals("no account is bound to phone 13999999999", toast())

                a.view<EditText>("et_pwd_one").setText("newpass")
                a.view<EditText>("et_pwd_two").setText("newpas")
                a.view<View>("btn_register").performClick()
                // The one-letter difference in the second password is enough for the mismatch
                // toast.
                assertEquals(a.getString(R.string.register_password_mismatch), toast())
                pump(600)
                // no account found: submitting changes nothing and stays
                a.view<EditText>("et_pwd_two").setText("newpass")
                a.view<View>("btn_register").performClick()
                pump(800)
                assertNull(a.nextStarted())
                assertEquals("", getUserAccount())
                // The original password still works, showing the submit without a found account
                // reached no account.
                assertTrue(canLogIn("10000001", "123456"))
            }
        }
    }

    // ------------------------------------------------------------------ bind phone

    @Test
    fun bindingWithoutACodeRequestShowsTheServerMessage() {
        val number = newAccount()
        setUserAccount(number)
        // Launched without extras, the same screen as opened from My.
        launch(BindPhoneActivity::class.java).use { s ->
            s.onActivity { a ->
                assertTrue(until { getUserToken().isNotEmpty() })
                // opened from My (no type): no skip
                assertEquals(View.GONE, a.view<View>("tiaoGuo").visibility)
                a.view<EditText>("et_phone").setText("13900000002")
                val ok = a.view<View>("okVersonBtn")
                ok.performClick()
                // An empty code is refused locally, before any request.
                assertEquals(a.getString(R.string.sms_code_empty), toast())
                pump(600)
                a.view<EditText>("et_code").setText("123456")
                ok.performClick()
                // With a code typed but no code ever sent, the server refuses the bind with its
                // own message.
                assertTrue(until { toast() == "request a verification code first" })
                assertFalse(getIsBindMobile())
                assertFalse(a.isFinishing)
                // back only closes this screen
                a.view<View>("backBtn").performClick()
                // Back finishes the screen without starting Main, unlike the type 1 entry.
                assertTrue(a.isFinishing)
                assertNull(a.nextStarted())
            }
        }
    }

    @Test
    fun theCodeCountdownBlocksResendingForSixtySeconds() {
        val number = newAccount()
        setUserAccount(number)
        launch(BindPhoneActivity::class.java) { putExtra("type", 1) }.use { s ->
            s.onActivity { a ->
                assertTrue(until { getUserToken().isNotEmpty() })
                a.view<EditText>("et_phone").setText("13900000003")
                val send = a.view<TextView>("sendVercodeBtn")
                send.performClick()
                assertTrue(until { a.isCounting })
                // The first issued code is kept to tell whether a second press issues a new one.
                val code = servers.store().lastVerificationCode(number)
                pump(600)
                send.callOnClick()
                pump(500)
                // The press during the countdown sends no new request: the server's last code is
                // unchanged.
                assertEquals(code, servers.store().lastVerificationCode(number))
                // Advancing the main looper past 60 seconds runs the countdown to its end.
                shadowOf(a.mainLooper).idleFor(java.time.Duration.ofSeconds(61))
                assertFalse(a.isCounting)
                assertTrue(send.isEnabled)
                // When the countdown ends, the button is enabled again and shows its send label.
                assertEquals(a.getString(R.string.bind_phone_send_sms), send.text.toString())
                // after register (type 1) skip and back both go on to Main
                a.view<View>("tiaoGuo").performClick()
                assertEquals(MainActivity::class.java.name, a.nextStarted()?.component?.className)
                // System back goes on to Main as well for type 1 entries.
                a.onBackPressedDispatcher.onBackPressed()
                assertEquals(MainActivity::class.java.name, a.nextStarted()?.component?.className)
                // Skipping leaves the phone unbound.
                assertFalse(getIsBindMobile())
            }
        }
    }

    // ------------------------------------------------------------------ home (Main)

    @Test
    fun tappingTheRandomAndCameraTilesOpensTheirScreens() {
        signIn()
        launch(MainActivity::class.java).use { s ->
            s.onActivity { a ->
                val list = a.view<RecyclerView>("deviceListView")
                assertTrue(until { (list.adapter?.itemCount ?: 0) > 0 })
                // Ids 111 and 123 open their own screens instead of DeviceControl; tapDevice is
                // called with the id, not a list position.
                tapDevice(list, 111)
                assertEquals(RandomDeviceActivity::class.java.name, a.nextStarted()?.component?.className)
                tapDevice(list, 123)
                assertEquals(CameraDetectionGuideStartActivity::class.java.name, a.nextStarted()?.component?.className)
            }
        }
    }

    @Test
    fun withoutTheServerHomeShowsTheStoredDevices() {
        signIn()
        // Two rows are stored before the server is stopped, so any list shown can only come from
        // LitePal.
        LitePal.saveAll(listOf(DeviceItemDb(device_id = 14, name = "大秀", english_name = "DaXiu"),
            DeviceItemDb(device_id = 25, name = "漫步", english_name = "Manbu")))
        servers.stop()
        launch(MainActivity::class.java).use { s ->
            s.onActivity { a ->
                val list = a.view<RecyclerView>("deviceListView")
                assertTrue(until { list.adapter?.itemCount == 2 })
                // The pump gives the failing device request time to end, and the list must still
                // hold the stored rows afterwards.
                pump(1000)
                @Suppress("UNCHECKED_CAST")
                val items = (list.adapter as BaseQuickAdapter<DeviceItem, *>).items
                // The rows keep their stored order and device ids.
                assertEquals(listOf(14, 25), items.map { it.id })
                // The failed fetch neither clears nor adds stored rows.
                assertEquals(2, LitePal.findAll(DeviceItemDb::class.java).size)
            }
        }
    }

    @Test
    fun withoutATokenHomeGetsAShopSessionForThisPhone() {
        // The account is logged in directly on the server with this phone's uuid, while locally
        // only the account is set and no token.
        mainPost("/user/app_login", mapOf("account" to "10000001", "password" to "123456",
            "phoneIdentify" to DeviceUuidUtils.getOrCreateUuid()))
        setUserAccount("10000001")
        launch(MainActivity::class.java).use { s ->
            s.onActivity { a ->
                assertTrue(until { getUserToken().isNotEmpty() })
                // 10000001 has a bound phone in the test store, and the home screen copies that
                // flag.
                assertTrue(getIsBindMobile())
                pump(1000)
                // A normal account gets no dialog, in contrast to the ban test.
                assertNull(shownDialogOk(a))
            }
        }
        val number = newAccount()
        // The first launch stored a token, so it is cleared to repeat the no-token path for the
        // new number.
        setUserToken("")
        mainPost("/user/app_login", mapOf("account" to number, "password" to "pw1234",
            "phoneIdentify" to DeviceUuidUtils.getOrCreateUuid()))
        setUserAccount(number)
        launch(MainActivity::class.java).use {
            assertTrue(until { getUserToken().isNotEmpty() })
            // A fresh account gets a token too but stays unbound.
            assertFalse(getIsBindMobile())
        }
    }

    @Test
    fun aBannedAccountIsToldAndSignedOut() {
        signIn()
        // The ban is set only on the server after signIn, so Main learns of it from its own
        // request.
        servers.store().setBanned("10000001", true)
        launch(MainActivity::class.java).use { s ->
            s.onActivity { a ->
                assertTrue(until { shownDialogOk(a) != null })
                // The dialog shows the fixed ban text from Constant.
                assertTrue(findView(a.window.decorView) { it is TextView && it.text.toString() == Constant.LOGIN_ACCOUNT_BAN } != null)
                dialogOk(a).performClick()
                pump(300)
                assertEquals("", getUserAccount())
                // Confirming the dialog signs out and opens Login.
                assertEquals(LoginActivity::class.java.name, a.nextStarted()?.component?.className)
            }
        }
    }

    // ------------------------------------------------------------------ settings (My)

    @Test
    fun deletingTheAccountNeedsTheBoxThenRemovesItOnTheServer() {
        signIn()
        launch(MyActivity::class.java).use { s ->
            s.onActivity { a ->
                pump(200)
                a.view<View>("rlDeleteAccount").performClick()
                // My only starts the delete screen; it is launched separately below with a fresh
                // scenario.
                assertEquals(DeleteAccountActivity::class.java.name, a.nextStarted()?.component?.className)
            }
        }
        launch(DeleteAccountActivity::class.java).use { s ->
            s.onActivity { a ->
                val submit = a.view<View>("btn_submit")
                submit.performClick()
                // Submitting with the box unticked only shows a toast.
                assertEquals(a.getString(R.string.delete_account_check_agreement), toast())
                pump(600)
                a.view<CompoundButton>("cb_agree").isChecked = true
                // Ticking the box marks the submit button as selected.
                assertTrue(submit.isSelected)
                submit.performClick()
                pump(300)
                // A confirm dialog stands between submit and the delete request.
                dialogOk(a).performClick()
                // the success tip closes once its tick was drawn; then the account is cleared and Login opens
                assertTrue(until { drawFrame(a); shadowOf(a).peekNextStartedActivity() != null })
                assertEquals(LoginActivity::class.java.name, a.nextStarted()?.component?.className)
                assertEquals("", getUserAccount())
                // The deleted account's old credentials now get code 2 instead of 0.
                assertEquals(2, mainPost("/user/app_login", mapOf("account" to "10000001", "password" to "123456"))["code"].asInt)
            }
        }
    }

    @Test
    fun pointsNeedABoundPhone() {
        signIn()
        launch(MyActivity::class.java).use { s ->
            s.onActivity { a ->
                val points = a.view<TextView>("txJifen")
                // With no bound phone, the points field shows a bind prompt and opens BindPhone.
                assertEquals(a.getString(R.string.my_go_bind_phone), points.text.toString())
                points.performClick()
                assertEquals(BindPhoneActivity::class.java.name, a.nextStarted()?.component?.className)
            }
        }
        // The flag is set as the string "1", the same form as the server's bindMobile field.
        setIsBindMobile("1")
        launch(MyActivity::class.java).use { s ->
            s.onActivity { a ->
                val points = a.view<TextView>("txJifen")
                // Once bound, the points and the account number are filled from the server, so
                // both are awaited.
                assertTrue(until { points.text.toString() == "Silver:5000" })
                assertTrue(until { a.view<TextView>("txCachito").text.toString() == "10000001" })
            }
        }
    }

    @Test
    fun theChosenThemeIsStoredAndApplied() {
        signIn()
        try {
            launch(MyActivity::class.java).use { s ->
                s.onActivity { a ->
                    pump(200)
                    a.view<View>("themeModeSet").performClick()
                    pump(300)
                    // Row 2 of the theme menu is the one the following assertions expect to be
                    // dark mode.
                    menuPick(a, 2)
                    dialogOk(a).performClick()
                    pump(300)
                }
                // The choice is both stored in ThemeConfig and applied through AppCompatDelegate.
                assertEquals(ThemeConfig.MODE_DARK, ThemeConfig.getCurrentMode())
                assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
                // A second onActivity reads the screen after the mode change has been applied.
                s.onActivity { a ->
                    assertEquals(a.getString(R.string.theme_dark), a.view<TextView>("tvThemeName").text.toString())
                }
            }
        } finally {
            // The default night mode is process-wide static state, so it is reset here or later
            // tests would start in dark mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @Test
    fun theChosenLanguageIsStoredAndTheScreenRedrawn() {
        signIn()
        // Locale.getDefault is process-wide state the language change can alter, so it is saved
        // here and restored in finally.
        val before = Locale.getDefault()
        try {
            launch(MyActivity::class.java).use { s ->
                var first: MyActivity? = null
                s.onActivity { a ->
                    first = a
                    pump(200)
                    a.view<View>("languageSet").performClick()
                    pump(300)
                    // The menu row index equals the LanguageConfig index, so the constant serves
                    // as the row to tap.
                    menuPick(a, LanguageConfig.SIMPLIFIED_CHINESE)
                    dialogOk(a).performClick()
                    pump(300)
                }
                // Applying the language recreates the activity, so this call sees a new instance.
                s.onActivity { a ->
                    assertNotEquals(first, a)
                    assertEquals(LanguageConfig.SIMPLIFIED_CHINESE, LanguageConfig.getCurrentIndex(a))
                    // The label is the fixed text for the Simplified Chinese entry.
                    assertEquals("简体中文", a.view<TextView>("tvLanguageName").text.toString())
                }
            }
        } finally {
            Locale.setDefault(before)
        }
    }
}
