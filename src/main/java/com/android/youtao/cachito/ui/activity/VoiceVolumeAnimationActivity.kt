/*
 * Screen that records microphone volume while animating a sound wave. Mic clicks and AudioRecorder
 * volume updates both go to VoiceVolumeHandler, told apart by ids 0 and 1. isRecording guards
 * startRecording and stopRecording so each runs once per session. Stopping also releases the
 * recorder and posts a MessageEvent on EventBus.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityVoiceVolumeAnimationBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.helper.AudioRecorder
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class VoiceVolumeAnimationActivity :
    BaseViewBindingActivity<ActivityVoiceVolumeAnimationBinding>() {

    companion object {
        const val INITIAL_VALUE = 0 // 初始值
    }

    /**
     * 声音的分贝值
     */
    var volumeLevel = INITIAL_VALUE.toFloat()
    /**
     * The recorder lives as long as the activity. Its job and AudioRecord are torn down inside
     * stopRecording.
     */
    private val audioRecorder = AudioRecorder()
    var isRecording = false
    /**
     * 动画持续时间（毫秒）
     */
    val animationDuration = 300L
    /**
     * Set from the deviceId extra in initView, and 0 when the extra is missing.
     */
    @JvmField var deviceId = 0

    override fun getViewBinding(): ActivityVoiceVolumeAnimationBinding {
        return ActivityVoiceVolumeAnimationBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        binding.apply {
            backBtn.setOnClickListener {
                finish()
            }
            ivMic.setOnDebouncedClick(action = VoiceVolumeHandler(this@VoiceVolumeAnimationActivity, 0))
        }
    }

    var lastUpdateTime = 0L

    override fun initView() {
        deviceId = intent.getIntExtra("deviceId",0)

        audioRecorder.onVolumeUpdateListener = VoiceVolumeHandler(this, 1)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops any recording still running when the screen closes. With nothing running, the
        // isRecording guard returns at once.
        stopRecording()
    }

    fun startRecording() {
        if (!isRecording) {
            isRecording = true
            audioRecorder.startRecording()
            binding.ivMic.setImageResource(R.mipmap.icon_micr_selected)
            binding.soundWaveView.startWaveAnimation()
            // A missing BLE connection only shows a toast; recording and the wave animation still
            // start.
            if (!BLEConnect.getInstance().isConnected) {
                Toaster.show(getString(R.string.ble_not_connected_connect_first))
            }
        }
    }

    fun stopRecording() {
        if (!isRecording) return
        isRecording = false

        binding.ivMic.setImageResource(R.mipmap.icon_micr_normal)

        // 停止录音
        audioRecorder.recordingJob?.cancel()
        audioRecorder.audioRecord?.stop()
        audioRecorder.audioRecord?.release()
        audioRecorder.audioRecord = null

        binding.soundWaveView.stopWaveAnimation()
        EventBus.getDefault().post(MessageEvent(300))
    }
}
