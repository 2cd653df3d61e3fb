/*
 * Builds the home screen: a banner, a device list, navigation buttons and a pull-scroll view with
 * a second panel. Every asynchronous result from MainViewModel is observed through
 * MainActivityAction, and an integer code tells it which result it is handling. onResume runs each
 * time the screen returns and either binds a token or checks the login. Leaving takes two back
 * presses within two seconds and then ends the process.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityMainBinding
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.adapter.DeviceListAdapter
import com.android.youtao.cachito.ui.view.PullScrollView
import com.android.youtao.cachito.viewmodels.MainViewModel
import com.chad.library.adapter4.BaseQuickAdapter
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import dev.utils.app.BarUtils
import kotlin.system.exitProcess

class MainActivity : BaseViewBindingActivity<ActivityMainBinding>() {

    var messageDialog: MessageDialog? = null

    val viewModel: MainViewModel by viewModels()

    val deviceListAdapter by lazy { DeviceListAdapter() }

    /**
     * The time of the last first back press. It starts at 0, so the first press always counts as a
     * first press.
     */
    var lastBackPressTime: Long = 0

    override fun getViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun isStatusBarVisible(): Boolean {

        return false

    }

    /**
     * Row clicks go to MultiActionCallback action 5. The shop, personal, scroll-to-bottom and
     * bottom buttons map to MainActivityAction codes 4, 5, 6 and 7, all behind debounced clicks.
     */
    override fun initListener() {

        (deviceListAdapter as BaseQuickAdapter<Any, *>).setOnItemClickListener(MultiActionCallback(this, 5))

        (binding as ActivityMainBinding).toShopBtn.setOnDebouncedClick { MainActivityAction(this@MainActivity, 4).invoke(it) }
        (binding as ActivityMainBinding).toPersonBtn.setOnDebouncedClick { MainActivityAction(this@MainActivity, 5).invoke(it) }
        (binding as ActivityMainBinding).pullScroll.setScrollStateListener(object : PullScrollView.ScrollStateListener {

            override fun changedState(state: Boolean) {

                // A true state hides the bottom button, and false shows it again.
                if (state) {

                    (binding as ActivityMainBinding).bottomBtn.visibility = View.GONE

                } else {

                    (binding as ActivityMainBinding).bottomBtn.visibility = View.VISIBLE

                }

            }

            override fun scrollState(state: Float) {

            }

        })
        (binding as ActivityMainBinding).toBottomBtn.setOnDebouncedClick { MainActivityAction(this@MainActivity, 6).invoke(it) }
        (binding as ActivityMainBinding).pullScroll.setTwoView((binding as ActivityMainBinding).llTwoView)
        (binding as ActivityMainBinding).pullScroll.setScrollTwoViewListener(object : PullScrollView.ScrollTwoViewListener {
            // Closing the second panel hides the bottom button, and opening it shows the button.
            override fun closeTwoView() {

                (binding as ActivityMainBinding).bottomBtn.visibility = View.GONE

            }

            override fun openTwoView() {

                (binding as ActivityMainBinding).bottomBtn.visibility = View.VISIBLE

            }

            // This callback can only show the button. A false value leaves its visibility as it
            // was.
            override fun showTwoView(action: Boolean) {

                if (action) {

                    (binding as ActivityMainBinding).bottomBtn.visibility = View.VISIBLE

                }

            }
        })

        (binding as ActivityMainBinding).bottomBtn.setOnDebouncedClick { MainActivityAction(this@MainActivity, 7).invoke(it) }

    }

    override fun initView() {

        // Banner, version info and user count use codes 2, 10 and 1, so the same action class can
        // tell these results apart.
        viewModel.getBanner().observe(this, MainActivityAction(this, 2))

        viewModel.getAppVersionInfo().observe(this, MainActivityAction(this, 10))

        viewModel.getUserCount().observe(this, MainActivityAction(this, 1))

        val layoutParams = (binding as ActivityMainBinding).topBar.layoutParams as ConstraintLayout.LayoutParams
        // The top bar is pushed down by the status bar height.
        layoutParams.topMargin = BarUtils.getStatusBarHeight()

        (binding as ActivityMainBinding).deviceListView.layoutManager = object : LinearLayoutManager(this) {

            // The device list itself never scrolls vertically.
            override fun canScrollVertically(): Boolean {

                return false

            }

        }

        (binding as ActivityMainBinding).deviceListView.adapter = deviceListAdapter

        // Devices are requested twice, from the local database with code 8 and from the network
        // with code 9. Each source has its own observer.
        viewModel.getDevicesByDb().observe(this, MainActivityAction(this, 8))

        viewModel.getDevicesByNet().observe(this, MainActivityAction(this, 9))

    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, and each run adds a new observer for whichever request it
        // makes.
        val token = getUserToken()

        if (token == null || token.isEmpty()) {

            // A null or empty token leads to token binding (code 0). Any other token leads to a
            // login check (code 3).
            viewModel.bindToken().observe(this, MainActivityAction(this, 0))

        } else {

            viewModel.checkLogin().observe(this, MainActivityAction(this, 3))

        }

    }

    override fun onBackPressedSupport() {

        // Example: with the last press at 0, a press at 10000 ms gives 10000, which is over 2000,
        // so the toast shows and 10000 is stored. A press at 11500 ms gives 1500, so the app
        // exits. A gap of exactly 2000 also exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {

            Toaster.show(getString(R.string.main_press_back_again))
            lastBackPressTime = System.currentTimeMillis()

        } else {

            super.onBackPressedSupport()
            // exitProcess ends the whole app process, not only this activity.
            exitProcess(0)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 从所有文件访问权限设置页返回
        if (requestCode == 1025) {

            // Only in the granted case is the version info request repeated, again with code 10.
            if (PermissionLists.getManageExternalStoragePermission().m(this)) {

                Toaster.show(getString(R.string.main_permission_authorized))
                viewModel.getAppVersionInfo().observe(this, MainActivityAction(this, 10))

            } else {

                Toaster.show(getString(R.string.main_permission_not_authorized))

            }

        }

    }

    companion object {

        const val flag = 0

    }

}
