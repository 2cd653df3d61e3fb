/*
 * Drives each account screen through its main success path under Robolectric. It uses the shared
 * test helpers: launch, view, pump, until, mainPost, canLogIn, signIn and the servers. Each test
 * launches one activity, fills and clicks its views by id name, and waits for the asynchronous
 * reply. It then checks three things: the intent the screen started, what the ext account getters
 * now return, and, where the effect lives on the server, a direct query to the main host. Tests
 * that need a logged-in user call signIn first. The bind test registers a fresh number so the
 * server's last verification code can be read back by that number.
 */
package com.android.youtao.cachito

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.DeviceItemDb
import com.android.youtao.cachito.ext.getIsBindMobile
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ui.activity.BindPhoneActivity
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.FindPwdActivity
import com.android.youtao.cachito.ui.activity.LoginActivity
import com.android.youtao.cachito.ui.activity.MainActivity
import com.android.youtao.cachito.ui.activity.MyActivity
import com.android.youtao.cachito.ui.activity.RegisterActivity
import com.android.youtao.cachito.ui.activity.SplashActivity
import com.android.youtao.cachito.ui.activity.WebViewActivity
import com.android.youtao.cachito.utils.MMKVUtil
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf

/** One short run per account job (agreement, log in, register, find password, bind phone, home, version check, web view, settings). */
class AccountJobsTest : AccountTestBase() {

    @Test
    fun agreementAcceptedOpensLogin() {
        // Clears the stored consent so Splash shows the agreement popup. With consent already
        // stored, no btn_agree exists in the tree (see aStoredAgreementSkipsThePopup).
        MMKVUtil.setIsAgreeAgreement(false)
        launch(SplashActivity::class.java).use { s ->
            s.onActivity { a ->
                pump(200)
                // The pump above gives the popup time to be shown before its agree button is
                // looked up by id.
                a.view<View>("btn_agree").performClick()
                // Consent is stored as soon as agree is clicked, before any screen change.
                assertTrue(MMKVUtil.getIsAgreeAgreement())
                // The move on from Splash is delayed, so this wait is given its own 3000 ms bound.
                assertTrue(until(3000) { shadowOf(a).peekNextStartedActivity() != null })
                // With no stored account Splash goes to Login; AccountRulesTest covers the
                // stored-account case, which goes to Main.
                assertEquals(LoginActivity::class.java.name, a.nextStarted()?.component?.className)
            }
        }
    }

    @Test
    fun logInOpensMain() {
        launch(LoginActivity::class.java).use { s ->
            s.onActivity { a ->
                a.view<EditText>("et_account").setText("10000001")
                a.view<EditText>("et_pwd").setText("123456")
                // Without this box ticked, login stops at a local toast and sends nothing.
                a.view<CompoundButton>("cb_read_person").isChecked = true
                a.view<View>("btn_login").performClick()
                // The login request is asynchronous, so the test waits for a started activity
                // before reading it.
                assertTrue(until { shadowOf(a).peekNextStartedActivity() != null })
                assertEquals(MainActivity::class.java.name, a.nextStarted()?.component?.className)
                // The account is stored only after a successful login; the wrong-password test
                // expects it empty.
                assertEquals("10000001", getUserAccount())
                // Login finishes itself once Main is started.
                assertTrue(a.isFinishing)
            }
        }
    }

    @Test
    fun registerShowsRandomAccountThenBindPhone() {
        launch(RegisterActivity::class.java).use { s ->
            s.onActivity { a ->
                val accountView = a.view<TextView>("et_account")
                // The account field is filled asynchronously with an 8-character number; the test
                // waits for that exact length before copying it.
                assertTrue(until { accountView.text.length == 8 })
                val number = accountView.text.toString()
                a.view<EditText>("et_pwd_one").setText("secret1")
                a.view<EditText>("et_pwd_two").setText("secret1")
                a.view<CompoundButton>("cb_read_person").isChecked = true
                a.view<View>("btn_register").performClick()
                assertTrue(until { shadowOf(a).peekNextStartedActivity() != null })
                val next = a.nextStarted()!!
                assertEquals(BindPhoneActivity::class.java.name, next.component?.className)
                // Registration hands on with type 1. The bind tests show this makes the skip
                // button visible and sends skip and back on to Main.
                assertEquals(1, next.getIntExtra("type", 0))
                assertEquals(number, getUserAccount())
                // canLogIn shows the server now accepts the generated number with the password
                // typed on the screen.
                assertTrue(canLogIn(number, "secret1"))
            }
        }
    }

    @Test
    fun findPasswordByPhoneSetsNewPassword() {
        launch(FindPwdActivity::class.java).use { s ->
            s.onActivity { a ->
                a.view<EditText>("et_phone").setText("13800000000")
                // On this screen refreshAccount looks up the account bound to the entered phone
                // and writes it into et_account.
                a.view<View>("refreshAccount").performClick()
                assertTrue(until { a.view<TextView>("et_account").text.toString() == "10000001" })
                a.view<EditText>("et_pwd_one").setText("newpass")
                a.view<EditText>("et_pwd_two").setText("newpass")
                // The submit button shares the btn_register id with the register screen.
                a.view<View>("btn_register").performClick()
                assertTrue(until { shadowOf(a).peekNextStartedActivity() != null })
                assertEquals(MainActivity::class.java.name, a.nextStarted()?.component?.className)
                assertEquals("10000001", getUserAccount())
                assertTrue(canLogIn("10000001", "newpass"))
                // Checking the old password too shows the password was replaced, not added.
                assertFalse(canLogIn("10000001", "123456"))
            }
        }
    }

    @Test
    fun bindPhoneSendsCodeCountsDownAndBinds() {
        val number = newAccount()
        com.android.youtao.cachito.ext.setUserAccount(number)
        // type 1 marks the entry after registration, which is why tiaoGuo is expected visible.
        launch(BindPhoneActivity::class.java) { putExtra("type", 1) }.use { s ->
            s.onActivity { a ->
                assertTrue(until { getUserToken().isNotEmpty() })
                // Waiting for a stored token above comes first, so the later requests run after
                // the screen has obtained it.
                assertEquals(View.VISIBLE, a.view<View>("tiaoGuo").visibility)
                a.view<EditText>("et_phone").setText("13900000001")
                val send = a.view<TextView>("sendVercodeBtn")
                send.performClick()
                assertTrue(until { a.isCounting })
                // While the countdown runs the send button stays disabled.
                assertFalse(send.isEnabled)
                assertNotNull(servers.store().lastVerificationCode(number))
                // The code is read from the server store, as no SMS is delivered in the test.
                a.view<EditText>("et_code").setText(servers.store().lastVerificationCode(number))
                a.view<View>("okVersonBtn").performClick()
                assertTrue(until { shadowOf(a).peekNextStartedActivity() != null })
                assertEquals(MainActivity::class.java.name, a.nextStarted()?.component?.className)
                assertTrue(getIsBindMobile())
                val bind = mainPost("/common/bind", mapOf("cachitoCode" to number))
                // The server side is checked as well: /common/bind for the same number now reports
                // bindMobile "1".
                assertEquals("1", bind["data"].asJsonObject["bindMobile"].asString)
            }
        }
    }

    @Test
    fun homeShowsDevicesAndBannersAndOpensDeviceControl() {
        signIn()
        launch(MainActivity::class.java).use { s ->
            s.onActivity { a ->
                val list = a.view<RecyclerView>("deviceListView")
                // 18 is the number of devices the test server lists. The same count in LitePal
                // shows the list was also stored locally, which the offline home test relies on.
                assertTrue(until { list.adapter?.itemCount == 18 })
                assertEquals(18, LitePal.findAll(DeviceItemDb::class.java).size)
                assertTrue(until { a.view<Banner<*, *>>("banner").realCount == 3 })
                // Device 22 must open DeviceControl with its id and English name as extras.
                tapDevice(list, 22)
                val next = a.nextStarted()!!
                assertEquals(DeviceControlActivity::class.java.name, next.component?.className)
                assertEquals(22, next.getIntExtra("deviceId", 0))
                assertEquals("ShiKong", next.getStringExtra("name"))
                // the tap is reported: the server adds the device to the account (its badge shows on My)
                assertTrue(until {
                    // The report is sent asynchronously, so the badge URL is polled through
                    // getSelfInfo until it appears.
                    mainPost("/user/getSelfInfo", mapOf("userId" to "10000001"))["data"].asJsonObject["member_icons"]
                        .asJsonArray.any { it.asString.endsWith("/badge/22.png") }
                })
            }
        }
    }

    @Test
    fun homeOffersTheServersNewerAppVersion() {
        signIn()
        launch(MainActivity::class.java).use { s ->
            s.onActivity { a ->
                // installed: versionCode 1; the main host offers 2 ("1.0.1")
                assertTrue(until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
                // The prompt is read through ShadowAlertDialog, so it has to be a platform
                // AlertDialog whose title is the offered version name.
                assertEquals("1.0.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
            }
        }
    }

    @Test
    fun userAgreementOpensThePackagedPage() {
        signIn()
        // Robolectric only records the intent My starts; the test captures it and launches
        // WebViewActivity with its extras itself.
        val opened = launch(MyActivity::class.java).use { s ->
            var next: Intent? = null
            s.onActivity { a ->
                a.view<View>("userAgreement").performClick()
                next = a.nextStarted()
            }
            // next is set inside onActivity, which runs synchronously here, so it is non-null once
            // that call returns.
            next!!
        }
        launch(WebViewActivity::class.java) { putExtras(opened) }.use { s ->
            s.onActivity { a ->
                assertEquals(a.getString(R.string.my_user_agreement), a.view<TextView>("titleTv").text.toString())
                // The WebView is found by type anywhere under the viewViewContent container.
                val web = findView(a.view("viewViewContent")) { it is WebView } as WebView
                val url = shadowOf(web).lastLoadedUrl
                // The loaded URL points into the APK assets, so the prefix is stripped to open the
                // same asset and check its text.
                val page = a.assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().readText()
                assertTrue(page.contains("User Agreement"))
                // no page history: the back button leaves the screen
                a.view<View>("backBtn").performClick()
                assertTrue(a.isFinishing)
            }
        }
    }

    @Test
    fun settingsLogoutClearsAccountAndOpensLogin() {
        signIn()
        launch(MyActivity::class.java).use { s ->
            s.onActivity { a ->
                pump(300)
                // Logout asks for confirmation first; the pumps around the click let the dialog
                // appear and the confirm be handled.
                a.view<View>("rlExitAccount").performClick()
                pump(300)
                dialogOk(a).performClick()
                pump(300)
                assertEquals("", getUserAccount())
                // The token is cleared along with the account, not only the account.
                assertEquals("", getUserToken())
                assertEquals(LoginActivity::class.java.name, a.nextStarted()?.component?.className)
            }
        }
    }
}
