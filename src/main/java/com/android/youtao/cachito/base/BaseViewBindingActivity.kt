/*
 * Gives every screen activity a shared setup: view binding, edge-to-edge layout with inset
 * padding, a fixed font scale, a restart when the app language changes, and EventBus registration.
 * onCreate runs in a fixed order: it enables edge-to-edge, builds the binding from the subclass,
 * registers with the ActivityUtils manager and sets the bar icon colours. It then shows the
 * binding root, installs the inset listener and registers with EventBus before calling the
 * initView and initListener hooks. attachBaseContext records the language that onResume later
 * checks, and onDestroy undoes both registrations.
 */
package com.android.youtao.cachito.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.ext.isDarkTheme
import com.hjq.language.MultiLanguages
import com.weikaiyun.fragmentation.SupportActivity
import dev.utils.app.ActivityUtils
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseViewBindingActivity<VB : ViewBinding> : SupportActivity() {

    /**
     * Set in attachBaseContext and read in onResume; while it is null, onResume never recreates.
     */
    private var attachedLanguage: Locale? = null

    /**
     * Computed once on first use in onCreate, so a later theme switch only shows after the
     * activity is recreated.
     */
    private val isLightMode: Boolean by lazy {
        !isDarkTheme()
    }
    val TAG: String = this.javaClass.simpleName

    //使用getViewBinding()引用子类被创建的xxxBinding
    lateinit var binding: VB

    abstract fun getViewBinding(): VB

    /**
     * The wrapped context makes resources load in the app's chosen language, and the stored locale
     * is the baseline for the check in onResume.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguages.attach(newBase));
        attachedLanguage = MultiLanguages.getAppLanguage(newBase);
    }

    //屏蔽字体大小的影响
    override fun getResources(): Resources {
        // If the system font scale is, for example, 1.3, this copies the configuration with
        // fontScale 1.0 and returns that context's resources, so sp text keeps its size; at 1.0 it
        // returns the original resources.
        val resources: Resources? = super.getResources()
        if (resources != null && resources.configuration.fontScale != 1f) { //非默认值
            val newConfig = Configuration(resources.configuration)
            newConfig.fontScale = 1.0f
            val newContext = createConfigurationContext(newConfig)
            return newContext.resources
        }
        return resources!!
    }

    //撑满全屏
    open fun isStatusBarVisible(): Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // The binding must exist before setContentView(binding.root) below and before the
        // initView/initListener hooks use it.
        binding = getViewBinding()
        super.onCreate(savedInstanceState)

        ActivityUtils.getManager().addActivity(this)

        val windowInsetsController =
            WindowInsetsControllerCompat(this.window, this.window.decorView)
        //true为黑色字体、false为白色字体。
        windowInsetsController.isAppearanceLightStatusBars = isLightMode
        windowInsetsController.isAppearanceLightNavigationBars = isLightMode

        setContentView(binding.root)
        // With a status bar inset of 24 and a navigation bar inset of 48, the root gets top
        // padding 24 (or 0 when isStatusBarVisible is false) and bottom padding 48. Returning
        // CONSUMED stops child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            // 获取 System Bars (StatusBar, NavigationBar) 的高度
            // WindowInsetsCompat.getInsets 适配各种版本
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (isStatusBarVisible()) {
                // 需求 1：不限制状态栏，顶部 Padding = 状态栏高度
                v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            } else {
                // 需求 2：限制状态栏 (全屏沉浸)，顶部 Padding = 0
                v.setPadding(v.paddingLeft, 0, v.paddingRight, systemBars.bottom)
            }
            WindowInsetsCompat.CONSUMED
        }

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initListener()
    }

    open fun initView() {}

    open fun initListener() {}


    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.getManager().removeActivity(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: Any) {

    }

    override fun onResume() {
        super.onResume()
        //进行时检测语言有没有改变
        val locale = attachedLanguage
        val newLocale = MultiLanguages.getAppLanguage(this)
        // A language changed on another screen while this one was paused differs from the locale
        // stored at attach time, so the activity is rebuilt to reload its strings.
        if (locale != null && !MultiLanguages.equalsLanguageAndCountry(locale, newLocale)) {
            //如果当前语系和应用保存的语系不一致就重启Activity
            // 重启当前的Activity
            recreate()
        }
    }
}
