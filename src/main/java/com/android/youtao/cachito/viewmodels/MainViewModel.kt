/*
 * Each public getter creates a fresh LiveData and launches an IO coroutine in viewModelScope. It
 * then returns the LiveData at once, so the value arrives later through postValue and every call
 * makes a new request. Token login goes through shopStartPostFlow, GsonParsingFlow and
 * BindTokenResponse, and notifySuccess and notifyFail move the callbacks to the main thread.
 * checkLogin first asks the server whether the stored token is accepted. Only when it is not does
 * it log in by device id and then check again.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.base.BaseViewModel
import com.android.youtao.cachito.data.AppInfoDetail
import com.android.youtao.cachito.data.BannerData
import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.data.DeviceItem
import com.android.youtao.cachito.data.SelfInfo
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getShopSess
import com.android.youtao.cachito.ext.getShopUserId
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.setIsBindMobile
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.utils.Constant
import com.android.youtao.cachito.utils.DeviceUuidUtils
import com.google.gson.JsonParser
import com.hjq.gson.factory.GsonFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel() {

    /**
     * Codes 200 and 205 reach BindTokenResponse.success. Everything else goes to fail and posts
     * false, including a null from a failed or unparseable request.
     */
    private suspend fun bindTokenCoroutine(liveDataResult: MutableLiveData<Boolean>) {
        val params = mutableMapOf<String, Any>()
        params["devicesId"] = DeviceUuidUtils.getOrCreateUuid()
        val bindTokenResponse = BindTokenResponse(liveDataResult)
        GsonParsingFlow(
            shopStartPostFlow("/user/oauth/token/login", getShopSess(), getShopUserId(), params),
            BindTokenTypeToken().type
        )
            .catch { emitShopError(it) }
            .collect { result ->
                if (result != null && (result.code == 200 || result.code == 205)) {
                    // The cast holds because BindTokenTypeToken makes Gson build a BindToken.
                    notifySuccess(bindTokenResponse, result as BindToken)
                } else {
                    notifyFail(bindTokenResponse, result)
                }
            }
    }

    /**
     * Posts (true, "") once loginCheck passes. Otherwise it logs in: on 200 or 205 it recurses to
     * check again, 208 posts the ban message, and any other code posts the token-failure message.
     * That includes -1 when there was no reply.
     */
    private suspend fun checkLoginCoroutine(liveDataResult: MutableLiveData<Pair<Boolean, String>>) {
        if (loginCheck()) liveDataResult.postValue(Pair(true, ""))
        else {
            val params = mutableMapOf<String, Any>()
            params["devicesId"] = DeviceUuidUtils.getOrCreateUuid()
            // The throwaway LiveData is never read. What matters is that success calls
            // setUserToken before the recursive check reads getUserToken.
            val login = post("/user/oauth/token/login", params, object : BindTokenResponse(MutableLiveData()) {})
            when (login.code) {
                200 -> {
                    checkLoginCoroutine(liveDataResult)
                }
                205 -> {
                    // This runs after success has already set the flag from the reply, so a 205
                    // always ends with "0".
                    setIsBindMobile("0")
                    checkLoginCoroutine(liveDataResult)
                }
                208 -> {
                    liveDataResult.postValue(Pair(false, Constant.LOGIN_ACCOUNT_BAN))
                }
                else -> {
                    liveDataResult.postValue(Pair(false, Constant.LOGIN_ACCOUNT_FAIL_TOKEN))
                }
            }
        }
    }

    private suspend fun clickDeviceCoroutine(id: Int) {
        // Registers the tapped device for the account (/user/addUserOurDevice).
        addUserDevice(id)
    }

    private suspend fun getDevicesByDbCoroutine(liveDataResult : MutableLiveData<List<DeviceItem>>) {
        loadDevicesFromDb(liveDataResult)
    }

    private suspend fun getDevicesByNetCoroutine(liveDataResult : MutableLiveData<List<DeviceItem>>) {
        // /mode/devicesV2; the reply replaces the LitePal device table and App's device list.
        viewModelScope.getDevicesByNet(liveDataResult)
    }

    private suspend fun getUserCountCoroutine(liveDataResult: MutableLiveData<String>) {
        // A failed request shows "0".
        UserCountFlow(postJsonToFlow("/user/getUserCount", mutableMapOf<String, Any>()))
            .catch { userCountFallback(it) }
            .collect(LiveDataCountCollector(liveDataResult))
    }

    private suspend fun getUserSelfInfoCoroutine(liveDataResult: MutableLiveData<SelfInfo>) {
        // The reply's data object is the SelfInfo; a failed request posts null.
        postJsonToFlow("/user/getSelfInfo", mutableMapOf("userId" to getUserAccount()))
            .map<String, SelfInfo?> {
                // Takes the body's data field and maps it to SelfInfo, and a missing field gives
                // null. A body that is not a JSON object throws and is caught below, which posts
                // null.
                GsonFactory.getSingletonGson().fromJson(JsonParser.parseString(it).asJsonObject.get("data"), SelfInfo::class.java)
            }
            .catch { emitShopError(it) }
            .collect { liveDataResult.postValue(it) }
    }

    /**
     * Shop session check (/cachito/api/user/checkLogin with this phone's id): true when the stored
     * token is still accepted.
     */
    private suspend fun loginCheck(): Boolean {
        // The device id is sent as phoneIdentify, while the login calls send it as devicesId.
        val params = mutableMapOf("phoneIdentify" to DeviceUuidUtils.getOrCreateUuid())
        val fetch = CheckLoginFetch("/cachito/api/user/checkLogin", getUserToken(), getUserAccount(), params)
        // fetch emits into this flow's collector, and CheckLoginError handles thrown errors.
        // first() takes the first value and stops collection.
        val result = CheckLoginFlow<Any>(flow { fetch.fetch(this) }, CheckLoginTypeToken().type)
            .catch { CheckLoginError<Any>().handle(this, it) }
            .first()
        // Only code 0 counts as a valid session here, unlike the login endpoint's 200/205. A null
        // result counts as not logged in.
        return result != null && result.code == 0
    }

    /**
     * Token login request: a reply with a token (code 200, or 205 = no phone bound yet) goes to
     * response.success, anything else to fail. Returns the reply, or code -1 when there is none.
     */
    private suspend fun post(path: String, params: Any, response: Response<BindToken>): BaseResult {
        // Uses the same pipeline as bindTokenCoroutine. first() takes the single reply so the
        // caller can branch on its code.
        val result = GsonParsingFlow(
            shopStartPostFlow(path, getShopSess(), getShopUserId(), params),
            BindTokenTypeToken().type
        ).catch { emitShopError(it) }.first()
        // The is-check also rejects null, so a failed request reaches fail with an empty message.
        if (result is BindToken && (result.code == 200 || result.code == 205)) {
            notifySuccess(response, result)
        } else {
            notifyFail(response, result)
        }
        // Example: a network error emits null, so the caller gets BaseResult(-1) and
        // checkLoginCoroutine takes its else branch.
        return result ?: BaseResult(-1)
    }

    fun checkLogin(): MutableLiveData<Pair<Boolean, String>> {
        val liveDataResult = MutableLiveData<Pair<Boolean, String>>()
        // The coroutine runs on Dispatchers.IO, so results must go out through postValue rather
        // than setValue.
        viewModelScope.launch(Dispatchers.IO) { checkLoginCoroutine(liveDataResult) }
        return liveDataResult
    }

    fun bindToken(): MutableLiveData<Boolean> {
        val liveDataResult = MutableLiveData<Boolean>()
        viewModelScope.launch(Dispatchers.IO) { bindTokenCoroutine(liveDataResult) }
        return liveDataResult
    }

    /**
     * Fire-and-forget: the caller gets no result back.
     */
    fun clickDevice(id: Int) {
        viewModelScope.launch(Dispatchers.IO) { clickDeviceCoroutine(id) }
    }

    /** A device tile was tapped on the home page. */
    fun onDeviceClicked(id: Int) = clickDevice(id)

    /** Login state check after a token was bound: (true, "") or (false, message to show). */
    fun getStatusTips(): MutableLiveData<Pair<Boolean, String>> = checkLogin()

    /**
     * App update info (value 3 = this app); null when the request fails.
     */
    fun getAppVersionInfo(): MutableLiveData<AppInfoDetail> {
        val liveDataResult = MutableLiveData<AppInfoDetail>()
        val params = mutableMapOf<String, Any>("value" to 3)
        viewModelScope.launch(Dispatchers.IO) { appVersionInfoPost("/user/getAppVersionInfo", params, AppVersionInfoCallback(liveDataResult)) }
        return liveDataResult
    }

    fun getDevicesByDb(): MutableLiveData<List<DeviceItem>> {
        val liveDataResult = MutableLiveData<List<DeviceItem>>()
        viewModelScope.launch(Dispatchers.IO) { getDevicesByDbCoroutine(liveDataResult) }
        return liveDataResult
    }

    fun getDevicesByNet(): MutableLiveData<List<DeviceItem>> {
        val liveDataResult = MutableLiveData<List<DeviceItem>>()
        viewModelScope.launch(Dispatchers.IO) { getDevicesByNetCoroutine(liveDataResult) }
        return liveDataResult
    }

    fun getBanner(): MutableLiveData<List<BannerData>> {
        val liveDataResult = MutableLiveData<List<BannerData>>()
        // Both values are fixed at 1, and the caller cannot change them.
        val params = mutableMapOf("Top" to 1, "serverType" to 1)
        viewModelScope.launch(Dispatchers.IO) { startPostBanner("/banner/banners", params, BannerResponse(liveDataResult)) }
        return liveDataResult
    }

    fun getUserCount(): MutableLiveData<String> {
        val liveDataResult = MutableLiveData<String>()
        viewModelScope.launch(Dispatchers.IO) { getUserCountCoroutine(liveDataResult) }
        return liveDataResult
    }

    fun getUserSelfInfo(): MutableLiveData<SelfInfo> {
        val liveDataResult = MutableLiveData<SelfInfo>()
        viewModelScope.launch(Dispatchers.IO) { getUserSelfInfoCoroutine(liveDataResult) }
        return liveDataResult
    }
}
