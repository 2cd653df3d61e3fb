/*
 * Opens a mode editor for one device. It reads the device id and an optional DiyItem from the
 * intent, and sets the title to new-mode or edit-mode depending on whether an item arrived. It
 * then loads the editor fragment chosen by device id as the root of diyfContent.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Build
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.ActivityDiyBinding
import com.android.youtao.cachito.helper.ExtrasHelper
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioCommonFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioDaXiuFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioSk4Fragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioSkFragment

class DiyActivity : BaseViewBindingActivity<ActivityDiyBinding>() {
    companion object {
        const val DEFAULT_DEVICE_ID = 0
    }
    override fun getViewBinding(): ActivityDiyBinding {
        return ActivityDiyBinding.inflate(layoutInflater)
    }
    override fun initListener() {
        (binding as ActivityDiyBinding).backBtn.setOnClickListener { finish() }
    }
    override fun initView() {
        val deviceId = intent.getIntExtra("deviceId", DEFAULT_DEVICE_ID)
        // From API 33 the item is read through ExtrasHelper, below it through the older
        // single-argument getParcelableExtra under "mode_info"; a missing extra yields null and
        // therefore the new-mode title.
        val diyItem: DiyItem? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ExtrasHelper.getDiyItemExtra(intent) as DiyItem?
        } else {
            intent.getParcelableExtra("mode_info")
        }
        (binding as ActivityDiyBinding).tvTitle.text = if(diyItem==null) getString(R.string.diy_new_mode_title) else getString(R.string.diy_modify_edit_mode)
        // Devices 14 and 38 have their own editors. A missing "deviceId" becomes 0 and falls
        // through to GarviVioCommonFragment.
        val diyFragment: BaseViewBindingFragment<*> = if (deviceId == 14){
            GarviVioDaXiuFragment().apply {
                arguments = Bundle().apply {
                    putInt("deviceId",deviceId)
                    putParcelable("mode_info",diyItem)
                }
            }
        }else if(deviceId == 38){
            GarviVioSk4Fragment().apply {
                arguments = Bundle().apply {
                    putInt("deviceId",deviceId)
                    putParcelable("mode_info",diyItem)
                }
            }
        }else if (deviceId == 41||deviceId == 22||deviceId == 23||deviceId == 34||deviceId==35){
            GarviVioSkFragment().apply {
                arguments = Bundle().apply {
                    putInt("deviceId",deviceId)
                }
            }
        } else {
            // putParcelable accepts the null item, so the fragment receives "mode_info" as null
            // when a new mode is created.
            GarviVioCommonFragment().apply {
                arguments = Bundle().apply {
                    putInt("deviceId",deviceId)
                    putParcelable("mode_info",diyItem)
                }
            }
        }
        loadRootFragment(R.id.diyfContent,diyFragment)
    }
}
