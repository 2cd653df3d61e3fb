/*
 * Dispatches results for the main screen by an integer action id, so one callable type can stand
 * in for many lambdas handed to view-model observers and listeners. Each call casts its untyped
 * argument to whatever that id expects, so the caller must pair id and payload correctly or a
 * ClassCastException follows. Action 0 chains into action 3 by building a new instance. Ids
 * outside 0 to 9 fall through to the update-download branch.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AppInfoDetail
import com.android.youtao.cachito.data.BannerData
import com.android.youtao.cachito.databinding.ActivityMainBinding
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.utils.GsonUtils
import com.azhon.appupdate.manager.DownloadManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.MessageDialog
import com.orhanobut.logger.Logger
import com.youth.banner.indicator.CircleIndicator
import dev.utils.app.ResourceUtils

/**
 * actionId selects the branch once per instance. The activity is kept so each branch can reach its
 * binding, view model, dialog field and device adapter.
 */
class MainActivityAction(val activity: MainActivity, val actionId: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when(actionId){
            0 -> {
                // Only a true flag subscribes to the status tips. The observer is tied to the
                // activity's lifecycle and forwards each emitted value to action 3 as a pair.
                if (it as Boolean) {
                    activity.viewModel.getStatusTips().observe(activity) { b ->
                        MainActivityAction(activity, 3).invoke(b)
                    }
                }
            }
            1 -> {
                (activity.binding as ActivityMainBinding).txtUseCount.text = it as String
            }
            2 -> {
                (activity.binding as ActivityMainBinding).apply {
                    // The banner is bound to the activity lifecycle before the adapter is set, and
                    // 5000L turns a page every five seconds.
                    banner.addBannerLifecycleObserver(activity)
                    banner.setIndicator(CircleIndicator(activity))
                    banner.setLoopTime(5000L)
                    banner.setAdapter(MainBannerAdapter(it as List<BannerData>, activity))
                    banner.setOnBannerListener(MultiTypeCallback(11))
                }
            }
            3 -> {
                val pair = it as Pair<*, *>
                // The pair is (flag, message). A false flag shows the message; a true flag does
                // nothing, and any dialog already on screen stays as it is.
                if (!(pair.first as Boolean)) {
                    val dialog = activity.messageDialog
                    // A visible dialog only has its text replaced, so repeated tips do not stack
                    // dialogs. Otherwise a new non-cancelable dialog is stored in
                    // activity.messageDialog for the next check.
                    if (dialog != null && dialog.isShow) {
                        activity.messageDialog?.setMessage(pair.second as CharSequence)
                    } else {
                        activity.messageDialog = MessageDialog.show(
                            activity.getString(R.string.common_tips_title),
                            pair.second as CharSequence,
                            activity.getString(R.string.common_confirm), ""
                        ).setCancelable(false).setOkButton(DialogButtonClickListener(activity, 5))
                    }
                }
            }
            4 -> {
                activity.startActivity(Intent(activity, ShoppingMallActivity::class.java))
            }
            5 -> {
                activity.startActivity(Intent(activity, MyActivity::class.java))
            }
            6 -> {
                (activity.binding as ActivityMainBinding).pullScroll.openTwoView()
            }
            7 -> {
                (activity.binding as ActivityMainBinding).pullScroll.closeTwoView()
                (activity.binding as ActivityMainBinding).bottomBtn.visibility = View.GONE
            }
            8 -> {
                Logger.d("getDevicesByDb: " + GsonUtils.toJson(it), *emptyArray<Any>())
                val list = it as List<*>
                // An empty list leaves the adapter's current content in place, so an empty
                // database read does not clear devices shown earlier.
                if (list.isNotEmpty()) {
                    (activity.deviceListAdapter as BaseQuickAdapter<Any, *>).submitList(list as List<Any>)
                }
            }
            9 -> {
                Logger.d("getDevicesByNet: " + GsonUtils.toJson(it), *emptyArray<Any>())
                val list = it as List<*>
                // The network list follows the same rule as the database list. When both are
                // non-empty, whichever arrives last replaces the adapter content.
                if (list.isNotEmpty()) {
                    (activity.deviceListAdapter as BaseQuickAdapter<Any, *>).submitList(list as List<Any>)
                }
            }
            else -> {
                // A null payload skips the update. Otherwise the builder copies the APK fields and
                // the download starts at once.
                it as AppInfoDetail?
                it?.let { info ->
                    val downloadManager = DownloadManager.Builder(activity).apply {
                        apkUrl(info.apkUrl)
                        apkName(info.apkName)
                        smallIcon(R.mipmap.cachito_logo_app)
                        apkVersionCode(info.apkVersionCode)
                        apkVersionName(info.apkVersionName)
                        apkSize(info.apkSize)
                        apkDescription(ResourceUtils.getString(R.string.apk_update_description))
                        // Only a value of exactly 1 forces the upgrade; 0, 2 or any other number
                        // gives an optional one.
                        forcedUpgrade(info.force_update == 1)
                    }.build()
                    downloadManager.download()
                }
            }
        }
    }
}
