/*
 * Shows the user's profile and settings screen and sends its taps to numbered MyActivityAction
 * handlers, bottom-menu pickers or WebViewActivity pages, while accelerometer readings drive
 * collisionView. onResume relies on the SensorManager and sensor looked up in initView, and it
 * registers the listener that onPause removes, so readings arrive only while the screen is in the
 * foreground. On each resume, the screen shows a bind-phone prompt or fetches the points balance
 * over HTTP on the IO dispatcher and posts the result back on the main thread. The language and
 * theme pickers each share one Ref.IntRef: the item-select listener writes into it and the OK
 * button handler receives it.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.base.Constants
import com.android.youtao.cachito.data.Integral
import com.android.youtao.cachito.databinding.ActivityMyBinding
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.getIsBindMobile
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.utils.LanguageConfig
import com.android.youtao.cachito.utils.ThemeConfig
import com.android.youtao.cachito.viewmodels.MainViewModel
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.kongzue.dialogx.dialogs.BottomMenu
import dev.utils.app.AppUtils
import dev.utils.app.BarUtils
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyActivity : BaseViewBindingActivity<ActivityMyBinding>(), SensorEventListener {
    /**
     * Stays null until initView assigns it; the sensor below also stays null if the device reports
     * no default accelerometer.
     */
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Created lazily on first access and scoped to this activity.
     */
    private val viewModel by viewModels<MainViewModel>()

    override fun getViewBinding(): ActivityMyBinding {
        return ActivityMyBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        binding.backBtn.setOnDebouncedClick { finish() }
        // The number given to MyActivityAction selects which handler runs, and each tap builds a
        // fresh action object.
        binding.txJifen.setOnDebouncedClick { MyActivityAction(this, 8).invoke(it) }
        binding.rlDakajil.setOnDebouncedClick { MyActivityAction(this, 9).invoke(it) }
        //主题模式切换和语言切换
        binding.themeModeSet.setOnDebouncedClick { showThemeModeSelectionDialog() }
        binding.languageSet.setOnDebouncedClick { showLanguageSelectionDialog() }
        binding.otaRl.setOnDebouncedClick { MyActivityAction(this, 12).invoke(it) }
        binding.userAgreement.setOnDebouncedClick {
            WebViewActivity.start(this, getString(R.string.my_user_agreement), Constants.getURL_USER_AGREEMENT())
        }
        binding.userPrivacy.setOnDebouncedClick { WebViewActivity.start(this, getString(R.string.my_user_privacy), Constants.getURL_USER_PRIVACY()) }
        binding.userFeedback.setOnDebouncedClick { MyActivityAction(this, 2).invoke(it) }
        binding.rlDeleteAccount.setOnDebouncedClick { MyActivityAction(this, 3).invoke(it) }
        // Confirm dialog, then logout and the login screen (DialogButtonClickListener 6).
        binding.rlExitAccount.setOnDebouncedClick { MyActivityAction(this, 5).invoke(it) }
        binding.txCachito.setOnDebouncedClick { MyActivityAction(this, 6).invoke(it) }
        binding.collisionView.setOnDebouncedClick {
            binding.collisionView.addSpec()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // 获取SensorManager
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // 获取加速度传感器
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // The cast only works if backBtn's parent is a FrameLayout. A top margin of the status bar
        // height keeps the button clear of that strip.
        val params = binding.backBtn.layoutParams as FrameLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight()
        binding.tvAppVersion.text = "v" + AppUtils.getAppVersionName()
        binding.tvThemeName.text = ThemeConfig.getCurrentModeName(this)
        binding.tvLanguageName.text = LanguageConfig.getCurrentName(this)
        // Observed with this activity as lifecycle owner; each emitted user-info value is handled
        // by MyActivityAction code 4.
        viewModel.getUserSelfInfo().observe(this, MyActivityAction(this, 4))
    }

    private fun showLanguageSelectionDialog() {
        // IntRef is a mutable int box. LanguageSelectionListener overwrites it on every tap, and
        // MenuButtonClickListener gets the same box, so when OK is pressed it holds the last
        // tapped index, not the starting one.
        val selectionRef = Ref.IntRef()
        // The menu index is the LanguageConfig index (follow system, then the languages).
        selectionRef.element = LanguageConfig.getCurrentIndex(this)
        // 语言列表
        BottomMenu.show(LanguageConfig.displayNames(this)).setSelection(selectionRef.element)
            .setOnMenuItemClickListener(LanguageSelectionListener(selectionRef))
            // An unchanged selection changes nothing (LanguageConfig.apply returns false).
            .setOkButton(getString(R.string.ok))
            .setOkButton(MenuButtonClickListener(this, selectionRef))
    }

    private fun showThemeModeSelectionDialog() {
        // 记录当前选中的索引 - 使用Ref来保持引用
        val selectionRef = Ref.IntRef()
        // The labels below are indexed 0 follow system, 1 light, 2 dark. The current mode index
        // must use that same order, or the wrong row starts selected.
        selectionRef.element = ThemeConfig.getCurrentModeIndex()
        // 主题模式列表
        BottomMenu.show(
            arrayOf(
                getString(R.string.settings_theme_follow_system),
                getString(R.string.settings_theme_light),
                getString(R.string.settings_theme_dark)
            )
        ).setSelection(selectionRef.element)
            .setOnMenuItemClickListener(ThemeModeSelectionListener(selectionRef))
            // Stores and applies the picked mode, then recreates the screen (labels included).
            .setOkButton(getString(R.string.ok))
            .setOkButton(MenuButtonClickListener(selectionRef, this))
    }

    //隐藏状态栏
    override fun isStatusBarVisible(): Boolean {
        return false
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onPause() {
        // Unregistering here pairs with the registration in onResume, so the accelerometer is not
        // sampled while the screen is paused.
        super.onPause()
        // 注销加速度传感器
        sensorManager!!.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        // With no bound phone number, no request is made and the label shows the bind prompt.
        // Otherwise the balance is fetched again on every resume, so it refreshes after returning
        // from other screens.
        if (!getIsBindMobile()) {
            binding.txJifen.text = getString(R.string.my_go_bind_phone)
        } else {
            getIntegral()
        }
        // 注册加速度传感器，设置采样率为SENSOR_DELAY_UI
        sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    private fun getIntegral() {
        // Both callbacks run on the main thread. On success the label reads the level name and the
        // formatPrice-formatted integral, joined by a colon.
        val callback = object : Response<Integral>() {
            override fun success(t: Integral) {
                binding.txJifen.text = "${t.data.levelName}:${t.data.integral.formatPrice()}"
            }
        }
        val path = "/cachito/api/user/integral"
        // Runs inside lifecycleScope, so the request is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val type = object : TypeToken<Integral>() {}.type
            // Token and account are read once at launch, and the request uses those values.
            val token = userToken
            val account = userAccount
            flow {
                // 会话与用户标识通过 Cookie 头传递
                val statement = CsGO.client.prepareGet(CsGO.shop_host + path) {
                    // Two separate Cookie header values are added, one carrying the session and
                    // one the user id.
                    header(HttpHeaders.Cookie, "SESS=$token")
                    header(HttpHeaders.Cookie, "user_id=$account")
                }
                val httpResponse = statement.execute()
                // A non-2xx status throws, and the catch below turns it into a null result. For
                // example, a 401 ends in callback.fail("").
                if (!httpResponse.status.isSuccess()) {
                    throw Exception("failed with status: ${httpResponse.status}")
                }
                emit(httpResponse.body<String>())
            }.map {
                // Malformed JSON becomes null here instead of ending the flow with an error.
                try {
                    GsonFactory.getSingletonGson().fromJson<Integral>(it, type)
                } catch (e: Exception) {
                    null
                }
            }.catch {
                // This also catches exceptions thrown by execute. Emitting null still reaches
                // collect, so fail is called once per request.
                it.printStackTrace()
                emit(null)
            }.collect { result ->
                if (result != null && result.code == 0) {
                    // Only a parsed reply with code 0 counts as success. Both branches switch to
                    // the main thread because the callbacks update views.
                    withContext(Dispatchers.Main) {
                        callback.success(result)
                    }
                } else {
                    // Reached for null results (HTTP error, network exception, bad JSON) and for
                    // parsed replies whose code is not 0. The message falls back to an empty
                    // string.
                    withContext(Dispatchers.Main) {
                        callback.fail(result?.message ?: "")
                    }
                }
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // 检查事件来源是否为加速度传感器
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // 获取加速度传感器数据
            val values = event.values
            // x is negated and scaled by 4 and y is scaled by 5 before reaching collisionView. For
            // example, readings x=1, y=2 become (-4, 10).
            val x = values[0]
            val y = values[1] * 5f
            val z = values[2]
            // 设置重力方向，让小球在该方向上运动
            binding.collisionView.onSensorChanged(-x * 4, y)
        }
    }
}
