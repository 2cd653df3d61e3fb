/*
 * Shows a remote-pairing screen for a code read from the intent, and keeps asking the view model
 * for that remote's state until paired is set or the activity is closing. initView starts the
 * first request, RemoteItemHandler objects handle the observed result and the clicks, and
 * delayThenObserveRemote calls looperRemoteCommand again after a wait. Back presses and the back
 * gesture both lead to an exit confirmation, whose OK button RemoteSessionDialogListener handles.
 */
package com.android.youtao.cachito.ui.activity

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityFreeConfigRemoteBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import com.kongzue.dialogx.dialogs.MessageDialog
import kotlinx.coroutines.Job

class FreeConfigRemoteActivity : BaseViewBindingActivity<ActivityFreeConfigRemoteBinding>() {

    val viewModel: FreeConfigControlViewModel by viewModels()

    val remoteCode by lazy {
        // Without the "remote_code" extra, the fixed code "000000" is shown and queried.
        intent.getStringExtra("remote_code") ?: "000000"
    }

    @Suppress("UNCHECKED_CAST")
    val deviceIds by lazy { FreeConfigRemoteExtrasGetter(this, 1).invoke() as ArrayList<Int> }

    var looperJob: Job? = null

    /**
     * Volatile so a write from another thread is seen by the next looperRemoteCommand check, which
     * stops further requests.
     */
    @Volatile
    var paired: Boolean = false

    override fun getViewBinding(): ActivityFreeConfigRemoteBinding {
        return ActivityFreeConfigRemoteBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.tvRemoteTitle.text = getString(R.string.remote_pairing)
        binding.tvRemoteCode.text = getString(R.string.fmt_remote_code, remoteCode)
        looperRemoteCommand()
    }

    override fun initListener() {
        binding.ivBack.setOnDebouncedClick(action = RemoteItemHandler(this, 1))
        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        })
        binding.tvRemoteCode.setOnDebouncedClick(action = RemoteItemHandler(this, 2))
        binding.btnClose.setOnDebouncedClick(action = RemoteItemHandler(this, 3))
    }

    /**
     * Observes the remote state for [remoteCode] unless pairing has ended or the activity is closing.
     */
    fun looperRemoteCommand() {
        // This guard stops a delayed call from observing again after pairing or during teardown.
        if (paired || isFinishing || isDestroyed) return
        // Each call adds a new observer handled by type 0, so every repeated request gets its own
        // observation.
        viewModel.getRemoteInfo(remoteCode).observe(this, RemoteItemHandler(this, 0))
    }

    override fun onBackPressedSupport() {
        showExitDialog()
    }

    fun showExitDialog() {
        MessageDialog.show(
            getString(R.string.common_tips),
            getString(R.string.remote_exit_confirm),
            getString(R.string.common_confirm),
            getString(R.string.common_cancel)
        ).setOkButton(RemoteSessionDialogListener(this, 0))
    }

}
