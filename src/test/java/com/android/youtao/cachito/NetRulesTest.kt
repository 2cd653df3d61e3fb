package com.android.youtao.cachito

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.data.ShopDetail
import com.android.youtao.cachito.ext.accountLogout
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.startPost as ownerStartPost
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.DownloadResponse
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.downloadFile
import com.android.youtao.cachito.net.shopStartGET
import com.android.youtao.cachito.net.shopStartPOST
import com.android.youtao.cachito.net.startPost
import com.android.youtao.cachito.net.uploadFile
import com.android.youtao.cachito.ui.activity.AiCharacterListResult
import com.android.youtao.cachito.utils.GsonUtils
import com.android.youtao.cachito.utils.MMKVUtil
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The request pipeline every job rests on (net/, ext/PostExt, data envelopes), against the
 * stand-in servers: code 0 is success and is delivered on the main thread; a non-zero code fails
 * with the server's message; an HTTP error, a body that is not an envelope and an unreachable host
 * fail; shop requests carry the session as both cookies; uploads and downloads move the bytes.
 */
class NetRulesTest : AppTest() {

    /** Records the one outcome of a request and the thread it arrived on. */
    private class Probe<T> : Response<T>() {
        var value: T? = null
        var failure: String? = null
        var calls = 0
        var onMain = false

        override fun success(t: T) {
            value = t
            record()
        }

        override fun fail(msg: String) {
            failure = msg
            record()
        }

        private fun record() {
            calls++
            onMain = Looper.myLooper() == Looper.getMainLooper()
        }
    }

    private val scope = CoroutineScope(SupervisorJob())

    @After
    fun cancelScope() {
        scope.cancel()
    }

    @Test
    fun shopRequestsCarryTheSessionAndCode0IsSuccessOnTheMainThread() {
        signIn()
        // POST: the server accepts the call only with SESS and user_id of a live session.
        val post = Probe<Result>()
        scope.shopStartPOST("/cachito/api/user/checkLogin", mapOf("account" to "10000001"), post)
        assertTrue(until { post.calls > 0 })
        assertNull(post.failure)
        assertEquals("10000001", post.value?.data)
        assertTrue(post.onMain)

        // GET: the query goes along and the data parses into the typed envelope.
        val get = Probe<ShopDetail>()
        scope.shopStartGET("/product/detail?productId=1002", get)
        assertTrue(until { get.calls > 0 })
        assertNull(get.failure)
        assertEquals(1002L, get.value?.data?.productDetail?.productId)
        assertTrue(get.value!!.data!!.productDetail!!.productName.isNotEmpty())
        assertTrue(get.onMain)
        pump(200)
        assertEquals(1, post.calls)
        assertEquals(1, get.calls)
    }

    @Test
    fun nonZeroCodeFailsWithTheServerMessage() {
        // Logged out: no session cookies, the shop host answers code 401 with its message. The log-in
        // screen still offers the account.
        signIn()
        accountLogout()
        assertEquals("", getUserAccount())
        assertEquals("10000001", MMKVUtil.historyAccount)
        val probe = Probe<Result>()
        scope.shopStartPOST("/cachito/api/user/checkLogin", emptyMap<String, Any>(), probe)
        assertTrue(until { probe.calls > 0 })
        assertNull(probe.value)
        assertTrue(probe.failure!!, probe.failure!!.contains("not signed in"))
        assertTrue(probe.onMain)

        // The lambda form gets null instead.
        var lambdaResult: Result? = Result("unset")
        var lambdaCalled = false
        scope.shopStartPOST<Result>("/cachito/api/user/checkLogin", emptyMap<String, Any>()) {
            lambdaResult = it
            lambdaCalled = true
        }
        assertTrue(until { lambdaCalled })
        assertNull(lambdaResult)
    }

    @Test
    fun httpErrorUnparsableBodyAndUnreachableHostFail() {
        signIn()
        // HTTP 404 (its body is an envelope, but the status decides).
        val missing = Probe<BaseResult>()
        scope.shopStartPOST("/cachito/api/no/such/route", emptyMap<String, Any>(), missing)
        // A 200 reply that is an HTML page, not an envelope.
        val page = Probe<BaseResult>()
        scope.shopStartGET("/static/page/about.html", page)
        assertTrue(until { missing.calls > 0 && page.calls > 0 })
        assertNull(missing.value)
        assertEquals("", missing.failure)
        assertNull(page.value)
        assertEquals("", page.failure)

        // Nothing listens on the host.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(CsGO.SHOP_HOST_PROPERTY, "http://127.0.0.1:$closedPort")
        val unreachable = Probe<BaseResult>()
        try {
            scope.shopStartPOST("/cachito/api/user/checkLogin", emptyMap<String, Any>(), unreachable)
            assertTrue(until { unreachable.calls > 0 })
        } finally {
            servers.pointAppAtServers()
        }
        assertNull(unreachable.value)
        assertEquals("", unreachable.failure)
        pump(400)
        assertEquals(1, unreachable.calls)
    }

    @Test
    fun mainHostPostsGiveTheEnvelopeOnSuccessAndNullOnFailure() {
        var ok: Any? = null
        var okCalled = false
        scope.startPost(
            "/user/app_login",
            mapOf("account" to "10000001", "password" to "123456", "phoneIdentify" to "phone-a")
        ) {
            ok = it
            okCalled = true
        }
        var bad: Any? = BaseResult()
        var badCalled = false
        scope.startPost(
            "/user/app_login",
            mapOf("account" to "10000001", "password" to "wrong", "phoneIdentify" to "phone-a")
        ) {
            bad = it
            badCalled = true
        }
        assertTrue(until { okCalled && badCalled })
        assertEquals(0, (ok as BaseResult).code)
        assertNull(bad)

        // A screen's typed request: data parses into the envelope the screen reads.
        val owner = TestOwner()
        val bind = Probe<BindToken>()
        owner.ownerStartPost("/common/bind", mapOf("cachitoCode" to "10000001"), bind)
        assertTrue(until { bind.calls > 0 })
        assertTrue(bind.value!!.data!!.token.isNotEmpty())
        assertEquals("1", bind.value!!.data!!.bindMobile)

        // A screen that is gone gets no callback.
        val late = Probe<BindToken>()
        owner.ownerStartPost("/common/bind", mapOf("cachitoCode" to "10000001"), late)
        owner.registry.currentState = Lifecycle.State.DESTROYED
        pump(600)
        assertEquals(0, late.calls)
    }

    @Test
    fun envelopesParseCodeMessageAndData() {
        val gson = GsonUtils.getGson()
        // Result keeps text data as is, and an object or list reply as its JSON text.
        val text = gson.fromJson("""{"code":0,"message":"ok","data":"483920"}""", Result::class.java)
        assertEquals("483920", text.data)
        val obj = gson.fromJson("""{"code":0,"message":"ok","data":{"token":"t","ids":[1,2]}}""", Result::class.java)
        assertEquals("""{"token":"t","ids":[1,2]}""", obj.data)
        val list = gson.fromJson("""{"code":0,"data":[{"a":1}]}""", Result::class.java)
        assertEquals("""[{"a":1}]""", list.data)
        val none = gson.fromJson("""{"code":7,"message":"no"}""", Result::class.java)
        assertEquals(7, none.code)
        assertEquals("no", none.message)
        assertNull(none.data)
        // A typed envelope keeps its own code (the token login answers 200 / 205).
        val token = gson.fromJson(
            """{"code":205,"message":"no phone","data":{"token":"abc","bindMobile":"0"}}""",
            BindToken::class.java
        )
        assertEquals(205, token.code)
        assertEquals("abc", token.data?.token)

        // Through the pipeline: a remote code arrives as text.
        val launched = Probe<Result>()
        scope.launch(Dispatchers.IO) {
            CsGO.post("/appRemote/launchRemote", mapOf("account" to "10000001", "deviceId" to 22), launched)
        }
        assertTrue(until { launched.calls > 0 })
        assertTrue(launched.value!!.data!!.matches(Regex("\\d{6}")))
    }

    @Test
    fun uploadSendsFieldsFileAndSessionAndDownloadSavesTheSameBytes() {
        signIn()
        val context = ApplicationProvider.getApplicationContext<App>()
        val bytes = ByteArray(2048) { (it * 7).toByte() }
        val picture = File(context.cacheDir, "avatar.png").apply { writeBytes(bytes) }
        val params = mapOf("characterName" to "Nova", "characterSex" to 2, "account" to "10000001", "appType" to 1)
        var uploaded: Result? = null
        var uploadDone = false
        scope.launch(Dispatchers.IO) {
            uploaded = (CsGO.shop_host + "/virtual/addCharacter").uploadFile<Result>(picture, params, "picture").firstOrNull()
            uploadDone = true
        }
        assertTrue(until { uploadDone })
        assertEquals(0, uploaded?.code)

        val list = Probe<AiCharacterListResult>()
        scope.shopStartPOST("/virtual/characterList", mapOf("account" to "10000001"), list)
        assertTrue(until { list.calls > 0 })
        val character = list.value!!.data!!.single()
        assertEquals("Nova", character.characterName)
        assertEquals(2, character.characterSex)
        val avatarUrl = character.characterAvatar!!

        val dir = File(context.cacheDir, "dl")
        val download = object : DownloadResponse<Result>() {
            var saved: String? = null
            var failure: String? = null
            var progressSeen = false

            override fun onProgress(bytesRead: Long, contentLength: Long) {
                progressSeen = true
            }

            override fun success(t: Result) {
                saved = t.data
            }

            override fun fail(msg: String) {
                failure = msg
            }
        }
        scope.launch(Dispatchers.IO) { downloadFile(avatarUrl, dir, "avatar-copy.png", download) }
        assertTrue(until { download.saved != null || download.failure != null })
        assertNull(download.failure)
        assertArrayEquals(bytes, File(download.saved!!).readBytes())
        pump(100)
        assertTrue(download.progressSeen)

        // A missing file fails and leaves nothing behind.
        val gone = object : DownloadResponse<Result>() {
            var saved: String? = null
            var failure: String? = null

            override fun success(t: Result) {
                saved = t.data
            }

            override fun fail(msg: String) {
                failure = msg
            }
        }
        scope.launch(Dispatchers.IO) { downloadFile(CsGO.shop_host + "/static/none.bin", dir, "none.bin", gone) }
        assertTrue(until { gone.saved != null || gone.failure != null })
        assertNull(gone.saved)
        assertNotNull(gone.failure)
        assertFalse(File(dir, "none.bin").exists())
    }

    /** A screen's lifecycle, driven by the test. */
    private class TestOwner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }
}
