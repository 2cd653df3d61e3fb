/*
 * Drives a device control screen. initView chooses which panels show for the device id, wires up
 * the lists, buttons and sliders, and starts two Handler loops. mSxRunnable and mPjRunnable each
 * tick once a second. On each tick a loop steps a counter through its list and sends one command,
 * or sends a stop command when the list is empty, either over a BLE connection or as an advertiser
 * broadcast. Releasing a slider sends an intensity command and halts the pj loop, onInvisible
 * cancels both loops and onVisible restarts them. The save button writes the current list into
 * GlobalViewModel.saveDiyParam, posts it through saveDiyPost, and SaveDiyResponse handles the
 * result.
 */
package com.android.youtao.cachito.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.app.GlobalViewModel
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DIYData
import com.android.youtao.cachito.databinding.FragmentControlBinding
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.toTwoHexString
import com.android.youtao.cachito.ui.adapter.GarviVioStrengthAdapter
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.DeviceCommandUtils
import com.android.youtao.cachito.utils.TryCatch
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.google.gson.Gson
import control.ControlClickListener
import app.control.ControlItemListener
import org.greenrobot.eventbus.EventBus

class ControlFragment : BaseViewBindingFragment<FragmentControlBinding>() {

    companion object {
        const val DEFAULT_ID: Int = 0
    }

    /**
     * Read from the "deviceId" argument in onCreate, so it is set before initView runs, and stays
     * 0 when the argument is absent. It selects the visible panels, the sx transport and the save
     * branch.
     */
    var deviceId: Int = 0
    /**
     * Set true only for device ids 25 and 26, which makes the sx loop send through BLEConnect
     * instead of BleAdvertiserHelper; the pj loop never checks it.
     */
    private var useBle = false
    /**
     * Index into sxList that is advanced before use. Starting from 0 with three items, the sends
     * go to index 1, 2, 0, 1 and so on.
     */
    var count_sx = 0
    /**
     * Index into pjList or, for device 35, into pjCommands; both branches of mPjRunnable share it.
     */
    var count_pj = 0

    val sxList: java.util.ArrayList<DIYData> = arrayListOf()
    val pjList: java.util.ArrayList<DIYData> = arrayListOf()
    /**
     * Commands that carry their own times; mPjRunnable uses them instead of pjList only when
     * deviceId is 35.
     */
    val pjCommands: java.util.ArrayList<Command> = arrayListOf()
    val sxAdapter: GarviVioStrengthAdapter by lazy { GarviVioStrengthAdapter() }
    val pjAdapter: GarviVioStrengthAdapter by lazy { GarviVioStrengthAdapter() }
    /**
     * Holds the last intensity command built by sendIntensityCommand and stays empty until a
     * slider is released. The device-35 save reads it, and when it is empty rebuilds the same
     * format from the slider levels.
     */
    private var currentCommand = ""
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. The runnables
     * change view visibility, so that thread has to be the main thread.
     */
    private val sxHandler = Handler()
    private val pjHandler = Handler()
    /**
     * Must be initialised with deviceId in initView before either runnable builds a command.
     */
    var deviceCommandUtils = DeviceCommandUtils()


    override fun getViewBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentControlBinding {
        return FragmentControlBinding.inflate(inflater, group, false)
    }

    override fun initView() {
        if (deviceId == 25 || deviceId == 26) {
            useBle = true
        }
        deviceCommandUtils.init(deviceId)
        // Each branch sets which panels are visible, and ids without a branch, such as 37, keep
        // the layout's default visibility. Of the listed ids, only 35 shows baseContent and the
        // save button.
        when (deviceId) {
            13 -> {
                binding.sxBofangContent.visibility = View.VISIBLE
                binding.pjBofangContent.visibility = View.GONE
                binding.pjDwContent.visibility = View.GONE
                binding.sxDwContent.visibility = View.VISIBLE
                binding.bofangTx.text = resources.getString(R.string.control_vibrate)
                binding.sxLiduCtv.text = resources.getString(R.string.control_vibrate_intensity_select)
                binding.baseContent.visibility = View.GONE
                binding.savePj.visibility = View.GONE
            }
            15 -> {
                binding.sxBofangContent.visibility = View.VISIBLE
                binding.pjBofangContent.visibility = View.GONE
                binding.pjDwContent.visibility = View.GONE
                binding.sxDwContent.visibility = View.VISIBLE
                binding.baseContent.visibility = View.GONE
                binding.savePj.visibility = View.GONE
            }

            24 -> {
                binding.bofangTx.text = resources.getString(R.string.control_vibrate)
                binding.sxBofangContent.visibility = View.VISIBLE
                binding.pjBofangContent.visibility = View.VISIBLE
                binding.pjDwContent.visibility = View.VISIBLE
                binding.sxDwContent.visibility = View.VISIBLE
                binding.sxLiduCtv.text = resources.getString(R.string.control_vibrate_intensity_select)
                binding.baseContent.visibility = View.GONE
                binding.savePj.visibility = View.GONE
            }

            32, 33, 36   -> {
                binding.sxBofangContent.visibility = View.VISIBLE
                binding.pjBofangContent.visibility = View.GONE
                binding.pjDwContent.visibility = View.GONE
                binding.sxDwContent.visibility = View.VISIBLE

                binding.bofangTx.text = resources.getString(R.string.control_vibrate)
                binding.sxLiduCtv.text = resources.getString(R.string.control_vibrate_intensity_select)
                binding.baseContent.visibility = View.GONE
                binding.savePj.visibility = View.GONE
            }

            25 -> {
                binding.sxBofangContent.visibility = View.VISIBLE
                binding.pjBofangContent.visibility = View.GONE
                binding.pjDwContent.visibility = View.GONE
                binding.sxDwContent.visibility = View.VISIBLE
                binding.bofangTx.text = resources.getString(R.string.control_vibrate)
                binding.sxLiduCtv.text = resources.getString(R.string.control_vibrate_intensity_select)
                binding.baseContent.visibility = View.GONE
                binding.savePj.visibility = View.GONE
            }
            26 -> {
                binding.sxBofangContent.visibility = View.VISIBLE
                binding.pjBofangContent.visibility = View.GONE
                binding.pjDwContent.visibility = View.GONE
                binding.sxDwContent.visibility = View.VISIBLE
                binding.baseContent.visibility = View.GONE
                binding.savePj.visibility = View.GONE
            }

            35 -> {
                binding.sxBofangContent.visibility = View.VISIBLE
                binding.pjBofangContent.visibility = View.VISIBLE
                binding.pjDwContent.visibility = View.VISIBLE
                binding.sxDwContent.visibility = View.VISIBLE
                binding.baseContent.visibility = View.VISIBLE
                binding.savePj.visibility = View.VISIBLE
                currentCommand = ""
            }

            22, 23, 34 -> {
                binding.sxBofangContent.visibility = View.VISIBLE
                binding.pjBofangContent.visibility = View.VISIBLE
                binding.pjDwContent.visibility = View.VISIBLE
                binding.sxDwContent.visibility = View.VISIBLE
                binding.baseContent.visibility = View.GONE
                binding.savePj.visibility = View.GONE
                currentCommand = ""
            }
        }
        // Both lists scroll horizontally, and each RecyclerView gets its own LayoutManager because
        // one manager cannot be attached to two views.
        val linearLayoutManager = LinearLayoutManager(context)
        binding.sxRv.layoutManager = linearLayoutManager
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        binding.sxRv.adapter = sxAdapter
        val linearLayoutManager2 = LinearLayoutManager(context)
        binding.pjRv.layoutManager = linearLayoutManager2
        linearLayoutManager2.orientation = RecyclerView.HORIZONTAL
        binding.pjRv.adapter = pjAdapter
        // The int passed in separates the sx adapter (0) from the pj adapter (1) within one
        // listener class.
        sxAdapter.setOnItemClickListener(ControlItemListener(this, 0))
        pjAdapter.setOnItemClickListener(ControlItemListener(this, 1))


        // The codes 0 to 11 are each used by exactly one of the twelve click targets here, so a
        // code identifies the view that was tapped.
        binding.sxDw1.setOnClickListener(ControlClickListener(this, 9))
        binding.sxDw2.setOnClickListener(ControlClickListener(this, 10))
        binding.sxDw3.setOnClickListener(ControlClickListener(this, 11))
        binding.sxDw4.setOnClickListener(ControlClickListener(this, 0))
        binding.sxDw5.setOnClickListener(ControlClickListener(this, 1))

        binding.pjDw1.setOnClickListener(ControlClickListener(this, 2))
        binding.pjDw2.setOnClickListener(ControlClickListener(this, 3))
        binding.pjDw3.setOnClickListener(ControlClickListener(this, 4))
        binding.pjDw4.setOnClickListener(ControlClickListener(this, 5))
        binding.pjDw5.setOnClickListener(ControlClickListener(this, 6))

        // These locals are captured by the slider listeners and by the save click handler, so all
        // of them share the latest levels and loop time for as long as those listeners exist.
        var progress1 = 0
        var progress2 = 0
        var progress3 = 0
        // Reset to this fixed value whenever one of the three level sliders is released, so a loop
        // time chosen on seekBarSx4 only lasts until the next level change.
        var loopTime = 100000000
        binding.seekBarSx1.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                progress1 = progress
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                loopTime = 100000000
                // Sends all three current levels, not only this slider's, so every send carries
                // the full state.
                sendIntensityCommand(progress1, progress2, progress3, 100000000)
            }
        })
        binding.seekBarSx2.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                progress2 = progress
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                loopTime = 100000000
                sendIntensityCommand(progress1, progress2, progress3, 100000000)
            }
        })
        binding.seekBarSx3.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                progress3 = progress
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                loopTime = 100000000
                sendIntensityCommand(progress1, progress2, progress3, 100000000)
            }
        })


        binding.seekBarSx4.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                // The slider value is scaled by 1000 (progress 5 gives 5000) and sent as the
                // Command time when the slider is released.
                loopTime = progress * 1000
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
                // Uses the same levels as the other sliders, but with the chosen loop time instead
                // of the fixed value.
                sendIntensityCommand(progress1, progress2, progress3, loopTime)
            }
        })
        binding.ivControlBtn.setOnClickListener(ControlClickListener(this, 7))
        binding.clearModeBtn.setOnClickListener(ControlClickListener(this, 8))
        // Starts both loops at once. Each loop reschedules itself, so it keeps running until its
        // Handler's callbacks are removed.
        pjHandler.post(mPjRunnable)
        sxHandler.post(mSxRunnable)
        // Branches on deviceId first and, for other ids, on GlobalViewModel.currentModel. Id 37
        // and a nonzero model save sxList with type 25. A zero model saves pjList with type 0. Id
        // 35 saves pjCommands plus an actionPro command.
        binding.savePj.setOnClickListener {
            when (deviceId) {
                37 ->{
                    val param = GlobalViewModel.saveDiyParam
                    param.deviceModelMainSkuId = deviceId.toString()
                    param.name = binding.pjMoshiNameCtv.text.toString().trim()
                    param.mainTypeCode = 25
                    param.data = Gson().toJson(sxList)
                    TryCatch.tryCatch {
                        showLoading(requireContext())
                        saveDiyPost("/mall/app/diyDevice!addInfo.action",param,SaveDiyResponse(this))
                    }
                }
                35 ->{
                    val param = GlobalViewModel.saveDiyParam
                    param.deviceModelMainSkuId = deviceId.toString()
                    param.name = binding.pjMoshiNameCtv.text.toString().trim()

                    // Uses the last sent intensity command, or builds one in the same format from
                    // the current levels. Splitting on "-" gives five parts: part 0 is dropped,
                    // and parts 1 to 4 are rejoined after a fixed prefix. The last part therefore
                    // keeps the three level strings and the "0002" suffix.
                    val split = currentCommand.ifEmpty {
                        "71000B**-8100-####-0100-" + progress1.toTwoHexString() + progress2.toTwoHexString() + progress3.toTwoHexString() + "0002"
                    }.split("-")
                    val actionPro = param.actionPro
                    actionPro.command = "7100090421" + split[1] + "-" + split[2] + "-" + split[3] + "-" + split[4]
                    actionPro.level =0
                    // This is the shared local, so it holds either the seekBarSx4 value or the
                    // fixed reset value.
                    actionPro.time = loopTime
                    param.mainTypeCode =35
                    val gson = Gson()
                    param.data = gson.toJson(pjCommands)
                    TryCatch.tryCatch {
                        showLoading(requireContext())
                        saveDiyPost("/mall/app/diyDevice!addInfo.action",param,SaveDiyResponse(this))
                    }
                }
                else -> if (GlobalViewModel.currentModel == 0) {
                    val param = GlobalViewModel.saveDiyParam
                    param.deviceModelMainSkuId = deviceId.toString()
                    param.name = binding.pjMoshiNameCtv.text.toString().trim()
                    param.mainTypeCode = 0
                    param.data = Gson().toJson(pjList)
                    TryCatch.tryCatch {
                        showLoading(requireContext())
                        saveDiyPost("/mall/app/diyDevice!addInfo.action",param,SaveDiyResponse(this))
                    }

                } else {
                    val param = GlobalViewModel.saveDiyParam
                    param.deviceModelMainSkuId = deviceId.toString()
                    param.name = binding.pjMoshiNameCtv.text.toString().trim()
                    param.mainTypeCode = 25
                    param.data = Gson().toJson(sxList)
                    TryCatch.tryCatch {
                        showLoading(requireContext())
                        saveDiyPost("/mall/app/diyDevice!addInfo.action",param,SaveDiyResponse(this))
                    }
                }
            }
        }
    }


    var mSxRunnable: Runnable = object : Runnable {
        override fun run() {
            if (sxList.isNotEmpty()) {
                binding.txtDesSx.visibility = View.GONE
                // Incrementing and then wrapping keeps the index valid even if sxList shrank since
                // the last tick.
                count_sx++
                count_sx %= sxList.size
                if (useBle) {
                    BLEConnect.getInstance().sendConnectCommand(deviceCommandUtils.getSxBaseCommand(sxList[count_sx].command))
                } else {
                    val commands = ArrayList<Command>()
                    commands.add(Command(deviceCommandUtils.getSxBaseCommand(sxList[count_sx].command), time = 1500))
                    BleAdvertiserHelper.startLoopBroadcast(commands)
                }
            } else {
                // An empty list sends the stop command on every tick, not just once, and shows the
                // hint text.
                if (useBle) {
                    BLEConnect.getInstance().sendConnectCommand(deviceCommandUtils.getSxStopCommand())
                } else {
                    BleAdvertiserHelper.startBroadcast(deviceCommandUtils.getSxStopCommand())
                }
                binding.txtDesSx.visibility = View.VISIBLE
            }
            // Reposting makes this a one-second loop. Only onInvisible clears sxHandler, and
            // sendIntensityCommand leaves this loop running.
            sxHandler.postDelayed(this, 1000L)
        }
    }


    private val mPjRunnable = object : Runnable {
        override fun run() {
            // Device 35 cycles through pjCommands using each command's own time. Other ids cycle
            // through pjList via getPjBaseCommand with a fixed time of 2000. Both branches pass
            // true to the broadcaster and send getPJStopCommand when their list is empty.
            if (deviceId == 35) {
                if (pjCommands.isNotEmpty()) {
                    binding.txtDesPj.visibility = View.GONE
                    count_pj++
                    count_pj %= pjCommands.size
                    val commands = ArrayList<Command>()
                    commands.add(Command(command = pjCommands[count_pj].command, time = pjCommands[count_pj].time))
                    BleAdvertiserHelper.startLoopBroadcast(commands, true)
                } else {
                    binding.txtDesPj.visibility = View.VISIBLE
                    BleAdvertiserHelper.startBroadcast(deviceCommandUtils.getPJStopCommand(), true)
                }
                pjHandler.postDelayed(this, 1000)
            } else {
                if (pjList.isNotEmpty()) {
                    binding.txtDesPj.visibility = View.GONE
                    count_pj += 1
                    count_pj %= pjList.size
                    val commands = ArrayList<Command>()
                    commands.add(Command(command = deviceCommandUtils.getPjBaseCommand( pjList[count_pj].command), time = 2000))
                    BleAdvertiserHelper.startLoopBroadcast(commands, true)
                } else {
                    binding.txtDesPj.visibility = View.VISIBLE
                    BleAdvertiserHelper.startBroadcast(deviceCommandUtils.getPJStopCommand(), true)
                }
                pjHandler.postDelayed(this, 1000)
            }
        }
    }

    // Builds the intensity command from three levels and broadcasts it in a loop for the given time
    fun sendIntensityCommand(level1: Int, level2: Int, level3: Int, time: Int) {
        val sb = StringBuilder()
        sb.append("71000B**-8100-####-0100-")
        sb.append(level1.toTwoHexString())
        sb.append(level2.toTwoHexString())
        sb.append(level3.toTwoHexString())
        sb.append("0002")
        // Stored so that the device-35 save can reuse the last command sent.
        currentCommand = sb.toString()
        val arrayList = arrayListOf<Command>()
        arrayList.add(Command(currentCommand, time))
        BleAdvertiserHelper.startLoopBroadcast(arrayList, true)
        // Cancels the pending pj tick, so that loop sends nothing more until onVisible reposts it;
        // the sx loop keeps running.
        pjHandler.removeCallbacksAndMessages(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt falls back to 0 when the key is missing, and null arguments leave deviceId at its
        // initial 0.
        arguments?.apply { deviceId = getInt("deviceId",0) }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Stops both self-rescheduling loops so they no longer touch views or send commands while
        // the fragment is hidden.
        sxHandler.removeCallbacksAndMessages(null)
        pjHandler.removeCallbacksAndMessages(null)
        // Posts the Int 300 on the default EventBus, where subscribers to Integer events receive
        // it.
        EventBus.getDefault().post(300)
    }

    override fun onVisible() {
        super.onVisible()
        // Restarts both loops, including a pj loop that sendIntensityCommand cancelled.
        sxHandler.post(mSxRunnable)
        pjHandler.post(mPjRunnable)
    }
}
