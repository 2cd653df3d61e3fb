package com.android.youtao.cachito

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.DeviceItem
import com.kongzue.dialogx.DialogX
import com.tencent.mmkv.MMKV
import org.litepal.LitePal

/**
 * The application: sets up key-value storage and dialogs, and holds the state shared by all
 * screens (device list, current pulse types).
 */
class App : Application(), Configuration.Provider {

    /** Set once the user has accepted the agreement and the app went on past the splash. */
    @Volatile
    var initialized: Boolean = false

    private var devices: List<DeviceItem> = emptyList()

    /** The device list last loaded from the server or the database. */
    val deviceItems: List<DeviceItem> get() = devices

    fun setDeviceItems(items: List<DeviceItem>) {
        devices = items
    }

    /** Pulse type of the DX real-time control (0-3 use a curve, higher values send the level as is). */
    @set:JvmName("updateDxRtdType")
    var dxRtdType: Int = 0

    fun setDxRtdType(type: Int) {
        dxRtdType = type
    }

    /** Pulse type of the SK4 PJ channel (52-57). */
    var sk4PulseType: Int = 52

    /** Second mode list of the DaXiu screen. */
    var modeListHuiyin: List<CachitoMode>? = null

    val appContext: Context @JvmName("instanceAppContext") get() = applicationContext

    /** WorkManager (ProgressTimer) starts on first use with the default settings. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        app = this
        MMKV.initialize(this)
        DialogX.init(this)
        LitePal.initialize(this)
    }

    /** Where the device list is kept: the application instance. */
    object deviceStore {
        val instance: App get() = App.instance
    }

    companion object {
        private lateinit var app: App

        val instance: App @JvmName("instanceValue") get() = app

        @JvmStatic
        fun getInstance(): App = app

        val appContext: Context @JvmName("appContextValue") get() = app.applicationContext

        @JvmStatic
        fun getAppContext(): Context = app.applicationContext
    }
}
