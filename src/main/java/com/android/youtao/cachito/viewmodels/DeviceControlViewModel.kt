package com.android.youtao.cachito.viewmodels

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewModel
import com.android.youtao.cachito.data.AppRemote
import com.android.youtao.cachito.data.AppRemoteItem
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.CachitoModeDb
import com.android.youtao.cachito.data.Clock
import com.android.youtao.cachito.data.DeviceModes
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.data.DiyLoveData
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.isValidInteger
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.litepal.LitePal

/**
 * Shared by DeviceControlActivity and its control fragment (activityViewModels), and by
 * RemoteActivity. The activity sets deviceId / isRemote / remoteCode / deviceName from its
 * extras before the fragment is created.
 */
class DeviceControlViewModel : BaseViewModel() {

    var deviceId: Int = 0
    var isRemote: Boolean = false
    var remoteCode: String = ""
    var deviceName: String = ""

    /** True once the BLE permissions are granted (or not needed: remote control). */
    val isHasBlePermission = MutableLiveData<Boolean>()

    var hasBlePermission: Boolean
        get() = isHasBlePermission.value == true
        set(value) = setLive(isHasBlePermission, value)

    /** True when the screen must stop the device (leaving to another screen, ...). */
    val isStopDeviceControl = MutableLiveData<Boolean>()

    var stopDeviceControl: Boolean
        get() = isStopDeviceControl.value == true
        set(value) = setLive(isStopDeviceControl, value)

    private val diyModeData = MutableLiveData<List<DiyItem>>()

    /**
     * The user's DIY / collected modes of this device (/user/myLoveBaseCommands). Every read
     * starts a reload, so observing it again (MessageEvent 100) shows the new list.
     */
    val diyModes: LiveData<List<DiyItem>>
        get() {
            loadDiyModes()
            return diyModeData
        }

    /** Same list as [diyModes], for the DIY dialogs. */
    val deviceModes: LiveData<List<DiyItem>>
        get() = diyModeData

    /**
     * The two built-in mode lists from the server (/mode/deviceModes); each read loads them
     * again. A failed request gives two empty lists, and the screens then read [modesByDataDb].
     */
    val modesByNet: LiveData<Pair<List<CachitoMode>, List<CachitoMode>>>
        get() {
            val data = MutableLiveData<Pair<List<CachitoMode>, List<CachitoMode>>>()
            loadModesByNet(data)
            return data
        }

    /** The mode lists last saved for this device in the local database. */
    @get:JvmName("modesByDataDbLiveData")
    val modesByDataDb: LiveData<Pair<List<CachitoMode>, List<CachitoMode>>>
        get() = getModesByDataDb()

    fun getModesByDataDb(): MutableLiveData<Pair<List<CachitoMode>, List<CachitoMode>>> {
        val data = MutableLiveData<Pair<List<CachitoMode>, List<CachitoMode>>>()
        val id = deviceId
        viewModelScope.launch(Dispatchers.IO) {
            val row = try {
                LitePal.findAll(CachitoModeDb::class.java)?.firstOrNull { it.device_id == id }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            data.postValue(Pair(modesFromJson(row?.first_modes), modesFromJson(row?.second_modes)))
        }
        return data
    }

    private fun loadDiyModes() {
        val body = mutableMapOf<String, Any>("deviceId" to deviceId, "userId" to getUserAccount())
        viewModelScope.launch(Dispatchers.IO) {
            CsGO.post("/user/myLoveBaseCommands", body, object : Response<DiyLoveData>() {
                override fun success(t: DiyLoveData) {
                    diyModeData.value = t.data ?: emptyList()
                }

                override fun fail(msg: String) {
                    diyModeData.value = emptyList()
                }
            })
        }
    }

    private fun loadModesByNet(data: MutableLiveData<Pair<List<CachitoMode>, List<CachitoMode>>>) {
        val id = deviceId
        val body = mutableMapOf<String, Any>("deviceId" to id, "userId" to getUserAccount())
        val type = object : TypeToken<DeviceModes>() {}.type
        viewModelScope.launch(Dispatchers.IO) {
            flow { ModesByNetPost("/mode/deviceModes", body)(this) }
                .catch { e ->
                    e.printStackTrace()
                    emit("")
                }
                .collect { text ->
                    val reply = try {
                        GsonFactory.getSingletonGson().fromJson<DeviceModes>(text, type)
                    } catch (e: Exception) {
                        null
                    }
                    val modes = reply?.takeIf { it.code == 0 }?.data
                    val first = modes?.firstModes ?: emptyList()
                    val second = modes?.secondModes ?: emptyList()
                    if (first.isNotEmpty() || second.isNotEmpty()) saveModes(id, first, second)
                    data.postValue(Pair(first, second))
                }
        }
    }

    /** Replaces the saved row of this device; other devices' rows are kept. */
    private fun saveModes(id: Int, first: List<CachitoMode>, second: List<CachitoMode>) {
        try {
            val gson = GsonFactory.getSingletonGson()
            val rows = LitePal.findAll(CachitoModeDb::class.java).orEmpty().filter { it.device_id != id }
                .map { CachitoModeDb(it.device_id, it.first_modes, it.second_modes) }
            LitePal.deleteAll(CachitoModeDb::class.java)
            LitePal.saveAll(rows + CachitoModeDb(id, gson.toJson(first), gson.toJson(second)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun modesFromJson(json: String?): List<CachitoMode> {
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            GsonFactory.getSingletonGson()
                .fromJson<List<CachitoMode>>(json, object : TypeToken<List<CachitoMode>>() {}.type)
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** The alarm of a connected device (/user/getAlarmClock); null when the request fails. */
    fun loadAlarmClock(deviceId: Int): MutableLiveData<Clock> {
        val data = MutableLiveData<Clock>()
        val body = mutableMapOf<String, Any>("userId" to getUserAccount(), "deviceId" to deviceId)
        viewModelScope.launch(Dispatchers.IO) {
            loadAlarmClockFlow("/user/getAlarmClock", body, LoadAlarmClockCallback(data))
        }
        return data
    }

    /** Sets (or with delayTime 0 cancels) the alarm: body {userId, deviceId, delayTime, runTime}. */
    fun setAlarmClock(body: Map<String, Any>) {
        viewModelScope.launch(Dispatchers.IO) {
            alarmClockStartPost("/user/setAlarmClock", body, AlarmClockResponse())
        }
    }

    /** The check-in dialog's text: a number is recorded for this device, anything else is refused. */
    fun submitGcRecord(input: String?) {
        if (!isValidInteger(input) || input.isNullOrEmpty()) {
            Toaster.show(App.appContext.getString(R.string.device_input_number))
            return
        }
        toClockIn(deviceId, input.toInt())
    }

    /** Records [count] check-ins for [deviceId] (/user/addGcRecord). */
    fun toClockIn(deviceId: Int, count: Int) {
        val body = mutableMapOf<String, Any>("userId" to getUserAccount(), "deviceId" to deviceId, "count" to count)
        viewModelScope.launch(Dispatchers.IO) {
            clockInPost("/user/addGcRecord", body, ClockInResponse())
        }
    }

    /** Opens a remote session for [deviceId]; posts its code, or "" when it could not start. */
    fun startRemote(deviceId: Int): MutableLiveData<String> {
        val data = MutableLiveData<String>()
        val body = mutableMapOf<String, Any>("account" to getUserAccount(), "deviceId" to deviceId)
        viewModelScope.launch(Dispatchers.IO) {
            CsGO.post("/appRemote/launchRemote", body, LaunchRemoteCallback(data))
        }
        return data
    }

    fun closeRemote(remoteCode: String): MutableLiveData<String> {
        val data = MutableLiveData<String>()
        val body = mutableMapOf<String, Any>("account" to getUserAccount(), "code" to remoteCode)
        viewModelScope.launch(Dispatchers.IO) {
            CsGO.post("/appRemote/closeRemote", body, object : Response<Result>() {
                override fun success(t: Result) {
                    data.value = t.data ?: ""
                }

                override fun fail(msg: String) {
                    data.value = ""
                }
            })
        }
        return data
    }

    /** Joins the session [remoteCode]: (true, message) or (false, error message). */
    fun joinRemote(remoteCode: String): MutableLiveData<Pair<Boolean, String>> {
        val data = MutableLiveData<Pair<Boolean, String>>()
        val body = mutableMapOf<String, Any>("account" to getUserAccount(), "code" to remoteCode)
        viewModelScope.launch(Dispatchers.IO) {
            CsGO.post("/appRemote/joinRemote", body, JoinRemoteResponse(data))
        }
        return data
    }

    /** The session [remoteCode] (/appRemote/getRemoteInfo); null when the request fails. */
    fun getRemoteByCode(remoteCode: String): MutableLiveData<AppRemoteItem?> {
        val data = MutableLiveData<AppRemoteItem?>()
        viewModelScope.launch(Dispatchers.IO) {
            requestRemoteInfo(remoteCode) { data.value = it }
        }
        return data
    }

    /** One poll of the session this side opened, for RemoteActionHandler kind 0; null when the request fails. */
    fun getRemoteCommand(remoteCode: String): MutableLiveData<AppRemoteItem?> = getRemoteByCode(remoteCode)

    private suspend fun requestRemoteInfo(remoteCode: String, onResult: (AppRemoteItem?) -> Unit) {
        val body = mutableMapOf<String, Any>("account" to getUserAccount(), "code" to remoteCode)
        CsGO.post("/appRemote/getRemoteInfo", body, object : Response<AppRemote>() {
            override fun success(t: AppRemote) = onResult(t.data)

            override fun fail(msg: String) = onResult(null)
        })
    }

    private fun setLive(data: MutableLiveData<Boolean>, value: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }
}
