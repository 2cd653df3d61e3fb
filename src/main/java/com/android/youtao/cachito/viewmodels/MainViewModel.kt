package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.base.BaseViewModel
import com.android.youtao.cachito.data.AppInfoDetail
import com.android.youtao.cachito.data.BannerData
import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.data.DeviceItem
import com.android.youtao.cachito.data.SelfInfo
import com.android.youtao.cachito.ext.getShopSess
import com.android.youtao.cachito.ext.getShopUserId
import com.android.youtao.cachito.ext.setIsBindMobile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Each public method returns a new LiveData per call, so an observer only sees the result of the
 * call that returned it.
 */
class MainViewModel : BaseViewModel() {

    /**
     * An HTTP error, a thrown error and an unparseable body all arrive here as null and take the
     * fail branch.
     */
    private suspend fun bindTokenCoroutine(liveDataResult: MutableLiveData<Boolean>) {
        val params = mutableMapOf<String, Any>()
        params["devicesId"] = ParamUtils.getMac()!!
        val bindTokenResponse = BindTokenResponse(liveDataResult)
        GsonParsingFlow(
            shopStartPostFlow("/user/oauth/token/login", getShopSess(), getShopUserId(), params),
            BindTokenTypeToken().type
        )
            .catch { emitShopError(it) }
            .collect { result ->
                if (result != null && result.code == 200) {
                    // The cast holds because the parser was given BindTokenTypeToken's type.
                    notifySuccess(bindTokenResponse, result as BindToken)
                } else {
                    notifyFail(bindTokenResponse, result)
                }
            }
    }

    /**
     * On 200 or 205 this runs again, so the posted result always comes from a later loginCheck().
     */
    private suspend fun checkLoginCoroutine(liveDataResult: MutableLiveData<Pair<Boolean, String>>) {
        if (loginCheck()) liveDataResult.postValue(Pair(true, ""))
        else {
            val params = mutableMapOf<String, Any>()
            params["devicesId"] = ParamUtils.getMac()!!
            // The LiveData passed here is never kept, so only login.code is used from this call.
            val login = post("/user/oauth/token/login", params, object : BindTokenResponse(MutableLiveData()) {})
            when (login.code) {
                200 -> {
                    checkLoginCoroutine(liveDataResult)
                }
                // 205 stores the bind-mobile flag as "0" before checking again.
                205 -> {
                    setIsBindMobile("0")
                    checkLoginCoroutine(liveDataResult)
                }
                // 208 reports a banned account; any other code reports a token failure.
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
        val params = mutableMapOf<String, Any>()
        params["action"] = "click"
        params["id"] = id
        post("/mark",params, object : BaseResponse() {})
    }

    private suspend fun getDevicesByDbCoroutine(liveDataResult : MutableLiveData<MutableList<DeviceItem>>) {
        val deviceList = DeviceListHelper.getDevices()
        liveDataResult.postValue(deviceList)
    }

    private suspend fun getDevicesByNetCoroutine(liveDataResult : MutableLiveData<MutableList<DeviceItem>>) {
        val params = mutableMapOf<String, Any>()
        params["action"] = "list"
        val deviceResponse = post("/device/dev", params, DevicesResponse(liveDataResult))
        val availDevices = arrayListOf<DeviceItem>()
        // A missing list posts an empty list, never null.
        val devices = deviceResponse.data?.data
        devices?.let {
            val mobileDevice = ParamUtils.getDeviceName()
            for (item in it) {
                val name = item?.name
                if (name?.isEmpty() == true) item.name = ""
                val dev = item?.dev
                // Items are kept only if dev contains "PC" or dev is in this phone's device name.
                if (!("PC" in dev!! || dev in mobileDevice)) continue
                availDevices.add(item)
            }
        }
        liveDataResult.postValue(availDevices)
    }

    private suspend fun getUserCountCoroutine(liveDataResult: MutableLiveData<String>) {
        val userCountCall = object : BaseExtraCall() {}
        // userCountCall is read as soon as getUserCount returns.
        UserCountRequest.getInstance().getUserCount(userCountCall)
        val onlineResult = userCountCall.onlineResult
        liveDataResult.postValue(onlineResult)
    }

    private suspend fun getUserSelfInfoCoroutine(liveDataResult: MutableLiveData<SelfInfo>) {
        val userInfoCall = object : UserInfoCall() {}
        // userInfoCall is read as soon as getUserInfo returns.
        UserInfoRequest.getInstance().getUserInfo(userInfoCall)

        val resultInfo = userInfoCall.resultInfo
        liveDataResult.postValue(resultInfo)
    }

    fun checkLogin(): MutableLiveData<Pair<Boolean, String>> {
        val liveDataResult = MutableLiveData<Pair<Boolean, String>>()
        viewModelScope.launch(Dispatchers.IO) { checkLoginCoroutine(liveDataResult) }
        return liveDataResult
    }

    fun bindToken(): MutableLiveData<Boolean> {
        val liveDataResult = MutableLiveData<Boolean>()
        viewModelScope.launch(Dispatchers.IO) { bindTokenCoroutine(liveDataResult) }
        return liveDataResult
    }

    fun clickDevice(id: Int) {
        viewModelScope.launch(Dispatchers.IO) { clickDeviceCoroutine(id) }
    }

    /**
     * This request starts directly through startPost, not inside viewModelScope.
     */
    fun getAppVersionInfo(): MutableLiveData<AppInfoDetail> {
        val liveDataResult = MutableLiveData<AppInfoDetail>()
        val params = mutableMapOf<String, Any>("value" to 3)
        startPost("/user/getAppVersionInfo", params, AppVersionInfoResponse(liveDataResult))
        return liveDataResult
    }

    fun getDevicesByDb(): MutableLiveData<MutableList<DeviceItem>> {
        val liveDataResult = MutableLiveData<MutableList<DeviceItem>>()
        viewModelScope.launch(Dispatchers.IO) { getDevicesByDbCoroutine(liveDataResult) }
        return liveDataResult
    }

    fun getDevicesByNet(): MutableLiveData<MutableList<DeviceItem>> {
        val liveDataResult = MutableLiveData<MutableList<DeviceItem>>()
        viewModelScope.launch(Dispatchers.IO) { getDevicesByNetCoroutine(liveDataResult) }
        return liveDataResult
    }

    fun getBanner(): MutableLiveData<MutableList<BannerData>> {
        val liveDataResult = MutableLiveData<MutableList<BannerData>>()
        val params = mutableMapOf("Top" to 1, "serverType" to 1)
        startPost("/banner/banners", params, BannerResponse(liveDataResult))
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
