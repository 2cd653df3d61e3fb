package com.android.youtao.cachito

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.data.DeviceItem
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals

/** Helpers of the account job tests: server-side checks over HTTP, dialogs, screen starts. */
abstract class AccountTestBase : AppTest() {
    /** POSTs [body] as JSON to the stand-in main host and returns the reply envelope (server-side checks). */
    fun mainPost(path: String, body: Map<String, Any?>): JsonObject {
        val c = URL(servers.mainUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        return JsonParser.parseString(c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).asJsonObject
    }

    /** Whether the main host accepts this account / password (POST /user/app_login). */
    fun canLogIn(account: String, password: String) =
        mainPost("/user/app_login", mapOf("account" to account, "password" to password))["code"].asInt == 0

    /** A fresh account on the server, registered the way the app registers (no phone bound). */
    fun newAccount(password: String = "pw1234"): String {
        val number = mainPost("/user/app_random_account", mapOf("req" to "req"))["data"].asString
        assertEquals(0, mainPost("/user/app_register", mapOf("account" to number, "password" to password))["code"].asInt)
        return number
    }

    /** The OK button of a DialogX dialog shown over this activity, if any. */
    fun shownDialogOk(a: Activity): View? = findView(a.window.decorView) {
        it.id == a.resources.getIdentifier("btn_selectPositive", "id", a.packageName) && it.isShown
    }

    fun dialogOk(a: Activity): View = shownDialogOk(a) ?: throw AssertionError("no dialog OK button shown")

    fun findView(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Taps the home tile of device [id], as a finger would (the list is scrolled to it first). */
    fun tapDevice(list: RecyclerView, id: Int) {
        @Suppress("UNCHECKED_CAST")
        val pos = (list.adapter as BaseQuickAdapter<DeviceItem, *>).items.indexOfFirst { it.id == id }
        list.scrollToPosition(pos)
        pump(100)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    fun <T : Activity> launch(cls: Class<T>, extras: Intent.() -> Unit = {}): ActivityScenario<T> =
        ActivityScenario.launch(Intent(ApplicationProvider.getApplicationContext(), cls).apply(extras))
}
