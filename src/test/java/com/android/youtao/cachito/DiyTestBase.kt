package com.android.youtao.cachito

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.utils.CountDownUtil
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/**
 * Base of the DIY tests: the demo account signed in, its modes and shares read and made over HTTP
 * on the stand-in main host, screens opened as the app opens them (closed after the test), the
 * frames a screen sends seen by the partner of a remote session, MessageEvents recorded.
 */
abstract class DiyTestBase : AppTest() {
    val app: App get() = ApplicationProvider.getApplicationContext()
    /** A fresh user (the demo account 10000001 owns the seeded shares: someone else's here). */
    lateinit var account: String
    private val opened = mutableListOf<ActivityController<out Activity>>()
    val events: MutableList<Int> = mutableListOf()

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        events += event.eventId
    }

    @Before
    fun signInAndListen() {
        // A phone's clock is well past its boot when a screen is used (debounced clicks).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        // The tap guard is process-wide; a new process has seen no tap (the clock restarts per test).
        CountDownUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        account = newAccount()
        signIn(account)
        EventBus.getDefault().register(this)
    }

    @After
    fun closeScreens() {
        EventBus.getDefault().unregister(this)
        for (c in opened.asReversed()) {
            try {
                if (!c.get().isDestroyed) c.pause().stop().destroy()
            } catch (e: Exception) {
                // a screen that finished itself may refuse the lifecycle steps
            }
        }
        opened.clear()
        BleAdvertiserHelper.shutdown()
        BLEConnect.instance.release()
        pump(100)
    }

    fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
        open(Intent(app, cls).apply(extras), cls)

    fun <T : Activity> open(intent: Intent, cls: Class<T>): T =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get().also { pump(200) }

    /**
     * The control screen of [deviceId] as it runs in a remote session: its sender (the advertiser,
     * or BLEConnect for 25/26/41) hands every frame list to the session partner, who is returned.
     */
    internal fun remoteControl(deviceId: Int): CoreRemotePeer {
        val peer = CoreRemotePeer(servers.mainUrl())
        val code = peer.open(account, deviceId)
        BleAdvertiserHelper.initialize(app, BleDeviceOptions(true, code, deviceId))
        if (needBLEConnect(deviceId)) BLEConnect.instance.initBle(app, BleDeviceOptions(true, code, deviceId))
        return peer
    }

    /** The frames the partner received on [channel] ("sxCommand"/"pjCommand"), lists in order. */
    fun List<JsonObject>.on(channel: String): List<List<String>> = map { it.frames(channel) }.filter { it.isNotEmpty() }

    // ---------------------------------------------------------------- server side, over HTTP

    fun main(path: String, body: Map<String, Any?>, cookies: Boolean = false): JsonObject {
        val c = URL(servers.mainUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        if (cookies) c.setRequestProperty("Cookie", "SESS=${getUserToken()}; user_id=$account")
        c.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        return JsonParser.parseString(c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).asJsonObject
    }

    /** Registers a new account as the app does; returns its number. */
    fun newAccount(): String {
        val number = main("/user/app_random_account", mapOf("req" to "req"))["data"].asString
        check(main("/user/app_register", mapOf("account" to number, "password" to "pw1234"))["code"].asInt == 0)
        return number
    }

    /** The DIY and collected modes of [owner] for [deviceId], as the server lists them. */
    fun modes(deviceId: Int, owner: String = account): List<JsonObject> =
        main("/user/myLoveBaseCommands", mapOf("deviceId" to deviceId, "userId" to owner))
            .getAsJsonArray("data").map { it.asJsonObject }

    fun mode(deviceId: Int, id: Int): JsonObject? = modes(deviceId).firstOrNull { it["id"].asInt == id }

    /** Saves a custom mode of [owner] as the editors do; returns its id. */
    fun saveMode(deviceId: Int, name: String, sx: List<String>, pj: List<String> = emptyList(), owner: String = account): Int {
        fun json(frames: List<String>) = Gson().toJson(frames.mapIndexed { i, f -> mapOf("command" to f, "time" to 500 + 100 * i, "progress" to 30 + 10 * i) })
        val reply = main("/user/addLoveBaseCommands", mapOf(
            "deviceId" to deviceId, "userId" to owner, "loveName" to name, "editable" to 1,
            "sxCommands" to json(sx), "commands" to json(pj),
        ))
        check(reply["code"].asInt == 0) { reply.toString() }
        return reply["data"].asInt
    }

    /** Collects the built-in mode [modeId] of [deviceId]; returns the new entry's id. */
    fun collect(deviceId: Int, modeId: Int): Int =
        main("/user/addLoveBaseCommands", mapOf("deviceId" to deviceId, "userId" to account, "modeId" to modeId))["data"].asInt

    /** The shared modes of list [type] (1 most followed, 2 newest, 3 mine, 4 followed) for [deviceId]. */
    fun shares(type: Int, deviceId: Int): List<JsonObject> =
        main("/share/shareModeList", mapOf("type" to type, "deviceId" to deviceId, "pageNo" to 1, "pageSize" to 100), cookies = true)
            .getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }

    // ---------------------------------------------------------------- screen helpers


    /** A finger's tap: later than the 500 ms the app's debounced clicks ignore. */
    fun View.tap() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        performClick()
        pump(50)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun Activity.shown(match: (View) -> Boolean): View? {
        fun find(v: View): View? {
            if (v.isShown && match(v)) return v
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return find(window.decorView)
    }

    /** Taps the shown view (a dialog's too) with the id name [name]. */
    fun Activity.tapId(name: String) {
        val id = resources.getIdentifier(name, "id", packageName)
        if (!until(3000) { shown { it.id == id } != null }) throw AssertionError("no $name shown in ${javaClass.simpleName}")
        shown { it.id == id }!!.tap()
    }

    /** Taps the shown text [text] (a dialog button). */
    fun Activity.tapText(text: String) {
        if (!until(3000) { shown { it is TextView && it.text.toString() == text } != null }) throw AssertionError("no '$text' shown")
        shown { it is TextView && it.text.toString() == text }!!.tap()
    }

    /** Types [text] into the shown input dialog and confirms it. */
    fun Activity.enterInDialog(text: String) {
        if (!until(3000) { shown { it is EditText } != null }) throw AssertionError("no input dialog shown")
        (shown { it is EditText } as EditText).setText(text)
        tapText(getString(R.string.common_confirm))
    }

    /** Fills the share dialog (name, description) and confirms it. */
    fun Activity.share(name: String, desc: String) {
        val nameId = resources.getIdentifier("et_name", "id", packageName)
        if (!until(3000) { shown { it.id == nameId } != null }) throw AssertionError("no share dialog shown")
        (shown { it.id == nameId } as EditText).setText(name)
        (shown { it.id == resources.getIdentifier("et_desc", "id", packageName) } as EditText).setText(desc)
        tapId("tv_confirm")
    }
}
