package com.android.youtao.cachito

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.StandInServers
import device.Advertiser
import device.Gatt
import com.android.youtao.cachito.ext.setUserAccount
import com.android.youtao.cachito.ext.setUserToken
import com.android.youtao.cachito.utils.MMKVUtil
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Shared set-up of the job tests: fresh stand-in servers (stubs/server) for every test, the app's
 * hosts pointed at them, the stand-in devices' radio (stubs/server/device) as the start has it,
 * and helpers to let the main looper deliver network replies.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Advertiser::class, Gatt::class])
abstract class AppTest {
    lateinit var servers: StandInServers

    @Before
    fun startServers() {
        servers = StandInServers.start(1L).pointAppAtServers()
        MMKVUtil.setIsAgreeAgreement(true)
    }

    @After
    fun stopServers() {
        servers.stop()
    }

    /** Runs the main looper for [ms] of wall time, so replies of the local servers arrive. */
    fun pump(ms: Long = 1000) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The row view at adapter position [position] of a laid-out list. */
    fun RecyclerView.row(position: Int): View {
        if (findViewHolderForAdapterPosition(position) == null) scrollToPosition(position)
        until(3000) { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("no row $position")
    }

    /** Runs the main looper until [done] holds, at most [ms]; returns whether it held. */
    fun until(ms: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return done()
    }

    /** The view with the id name [name] (R.id.name) in this activity. */
    fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))
            ?: throw AssertionError("no view $name in ${javaClass.simpleName}")

    /** The next activity this one started, if any. */
    fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    /** Signs [account] in as the log-in and token log-in do: the app keeps the account and a shop session. */
    fun signIn(account: String = "10000001") {
        setUserAccount(account)
        setUserToken(servers.store().openSession(account))
    }
}
