/*
 * Counts down once per timer run. Each run formats the remaining seconds as HH:MM:SS and posts the
 * text to the fragment's countdown label. At zero it also shows the cancel-alarm dialog and
 * cancels itself.
 */
package com.android.youtao.cachito.ui.fragment.control

import androidx.lifecycle.lifecycleScope
import java.util.TimerTask
import kotlinx.coroutines.launch

class AlarmTask(var count: Int, private val fragment: ControlManbuFragment) :
    TimerTask() {
    override fun run() {
        // 将秒数转换为时/分/秒格式
        var alarmTime: String
        // For example, count 3725 gives hour 1, minute 2 and second 5, which is shown as 01:02:05.
        val hour = count / 3600
        val minute = count % 3600 / 60
        val second = count % 60

        // 小于10补位
        var hourTemp = hour.toString()
        var minuteTemp = minute.toString()
        var secondTemp = second.toString()
        if (hour < 10) hourTemp = "0${hour}"
        if (minute < 10) minuteTemp = "0${minute}"
        if (second < 10) secondTemp = "0${second}"
        
        alarmTime = "$hourTemp:$minuteTemp:$secondTemp"

        // run executes on the Timer thread, so the view update is launched on lifecycleScope,
        // which dispatches on the main thread.
        fragment.lifecycleScope.launch {
            fragment.binding.txDeviceDjs.text = alarmTime
        }

        if (count == 0) {
            fragment.lifecycleScope.launch {
                fragment.showCancelAlarmDialog()
            }
            this.cancel()
        }
        // The decrement comes after the zero check, so 00:00:00 is shown once before the task
        // stops.
        count--
    }
}
