/*
 * Confirms the name typed into a DIY save dialog. The function value picks the fragment type the
 * listener was built for, and fragment is cast to it, so a mismatched pair throws
 * ClassCastException. Every branch first rejects a bad name with a toast; branches 1 to 3 then
 * hand the name to the fragment's own saveDiy, while branch 0 and the fallback build the request
 * themselves and post it on a background coroutine.
 */
package app.control

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.WavePoint
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.isValidInputString
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ui.fragment.ControlFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioCommonFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioDaXiuFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioSk4Fragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioSkFragment
import com.android.youtao.cachito.ui.fragment.garvivio.SaveDiyResponse
import com.android.youtao.cachito.ui.fragment.garvivio.startPostSaveDiy
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * DIY 输入弹窗确认回调
 *
 * FUNCTION_TAG: 0 = ControlFragment | 1 = GarviVioCommon | 2 = GarviVioDaXiu | 3 = GarviVioSk4 | 4 = GarviVioSk
 */
internal class SaveDiyInputListener(
    private val fragment: BaseViewBindingFragment<*>,
    private val function: Int,
) : OnInputDialogButtonClickListener<InputDialog> {
    /**
     * Returns true only when the name is rejected, which in DialogX keeps the dialog open for
     * another try; false lets it close.
     */
    override fun onClick(dialog: InputDialog, v: android.view.View?, inputStr: String): Boolean {
        when (function) {
            0 -> { // ControlFragment 保存 DIY
                val frag = fragment as ControlFragment
                // Both checks must pass; an empty string is rejected even if isValidInputString
                // accepts it.
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show(frag.getString(R.string.common_input_invalid))
                    return true
                }
                showLoading(frag.getString(R.string.common_saving))
                val userId = getUserAccount()
                val pjList = frag.pjList
                // Commands and waveform points are mapped from the same list in the same order, so
                // index i of each JSON array describes the same row.
                val commands = pjList.map { it.command }
                val sxList = frag.sxList
                val sxCommands = sxList.map { it.command }
                // Each row becomes one WavePoint of its progress and time; a row with progress 40
                // and time 500 gives WavePoint(40, 500).
                val sxWaveform = sxList.map { WavePoint(it.progress, it.time) }
                val pjWaveform = pjList.map { WavePoint(it.progress, it.time) }
                // The list values are sent as JSON strings through GsonUtils, while deviceId,
                // userId, the typed name and pjCommands go into the map unconverted.
                val map: MutableMap<String, Any> = mutableMapOf(
                    "deviceId" to frag.deviceId,
                    "userId" to userId,
                    "commands" to com.android.youtao.cachito.utils.GsonUtils.toJson(commands),
                    "sxCommands" to com.android.youtao.cachito.utils.GsonUtils.toJson(sxCommands),
                    "loveName" to inputStr,
                    "pj3Commands" to frag.pjCommands,
                    "sxWaveform" to com.android.youtao.cachito.utils.GsonUtils.toJson(sxWaveform),
                    "pjWaveform" to com.android.youtao.cachito.utils.GsonUtils.toJson(pjWaveform),
                )
                // The post runs on Dispatchers.IO inside the fragment's lifecycleScope, so it is
                // cancelled if that lifecycle is destroyed first.
                frag.lifecycleScope.launch(Dispatchers.IO) {
                    startPostSaveDiy("/user/addLoveBaseCommands", map, com.android.youtao.cachito.ui.fragment.SaveDiyResponse(frag))
                }
            }
            // The Common, DaXiu and SK4 branches only validate here and leave building the request
            // to the fragment's saveDiy.
            1 -> { // 普通模式 DIY 保存
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show((fragment as GarviVioCommonFragment).getString(R.string.common_input_invalid))
                    return true
                }
                (fragment as GarviVioCommonFragment).saveDiy(inputStr)
            }
            2 -> { // DaXiu 模式 DIY 保存
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show((fragment as GarviVioDaXiuFragment).getString(R.string.common_input_invalid))
                    return true
                }
                (fragment as GarviVioDaXiuFragment).saveDiy(inputStr)
            }
            3 -> { // SK4 模式 DIY 保存
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show((fragment as GarviVioSk4Fragment).getString(R.string.common_input_invalid))
                    return true
                }
                (fragment as GarviVioSk4Fragment).saveDiy(inputStr)
            }
            else -> { // SK 模式 DIY 保存
                // Reached for function 4 and for any other value not matched above.
                if (!inputStr.isValidInputString() || TextUtils.isEmpty(inputStr)) {
                    Toaster.show((fragment as GarviVioSkFragment).getString(R.string.common_input_invalid))
                    return true
                }
                (fragment as GarviVioSkFragment).let { f ->
                    showLoading(f.getString(R.string.common_saving))
                    val userId = getUserAccount()
                    // Rows whose imgRes is -1 carry their color as a fourth Command argument; rows
                    // with an image send only command, time and progress.
                    val sxCommands = f.suckAdapter.items.map {
                        if (it.imgRes != -1) Command(it.command, it.time, it.progress)
                        else Command(it.command, it.time, it.progress, it.color)
                    }
                    // enterAdapter rows follow the same imgRes rule and are sent under the
                    // commands key.
                    val pjCommands = f.enterAdapter.items.map {
                        Command(it.command, it.time, it.progress)
                        if (it.imgRes != -1) Command(it.command, it.time, it.progress)
                        else Command(it.command, it.time, it.progress, it.color)
                    }
                    val sxWaveform = f.suckAdapter.items.map { WavePoint(it.progress, it.time) }
                    val pjWaveform = f.enterAdapter.items.map { WavePoint(it.progress, it.time) }
                    // Unlike branch 0, this request carries editable set to 1 and has no
                    // pj3Commands entry.
                    val map: MutableMap<String, Any> = mutableMapOf(
                        "deviceId" to f.deviceId,
                        "userId" to userId,
                        "sxCommands" to com.android.youtao.cachito.utils.GsonUtils.toJson(sxCommands),
                        "commands" to com.android.youtao.cachito.utils.GsonUtils.toJson(pjCommands),
                        "loveName" to inputStr,
                        "sxWaveform" to com.android.youtao.cachito.utils.GsonUtils.toJson(sxWaveform),
                        "pjWaveform" to com.android.youtao.cachito.utils.GsonUtils.toJson(pjWaveform),
                        "editable" to 1,
                    )
                    // Same background posting as branch 0, with the response handler built from
                    // this fragment.
                    f.lifecycleScope.launch(Dispatchers.IO) {
                        startPostSaveDiy("/user/addLoveBaseCommands", map, SaveDiyResponse(f))
                    }
                }
            }
        }
        // Reached after a save was started or handed off, letting the dialog close.
        return false
    }
}
