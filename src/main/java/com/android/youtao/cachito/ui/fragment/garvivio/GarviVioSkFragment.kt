/*
 * Lets the user build two lists of strength blocks for a device and sends each list to the device
 * as soon as it changes. The suck buttons fill one list. The enter buttons and the add panel fill
 * the other. Each edit adds to an adapter, scrolls to the newest block, refreshes the empty hints
 * and then resends that adapter's whole list. The list goes over a connection or by broadcast,
 * depending on needBLEConnect(deviceId). Slider listeners keep the three strength fields current
 * for the add button, reset clears both lists, and save opens a naming dialog handled by
 * SaveDiyInputListener.
 */
package com.android.youtao.cachito.ui.fragment.garvivio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.control.SaveDiyInputListener
import app.garvivio.GarviVioSkItemClickListener
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DIYCustomData
import com.android.youtao.cachito.databinding.FragmentGarviVioSkBinding
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.ext.toTwoHexString
import com.android.youtao.cachito.ui.adapter.GarviVioCustomStrengthAdapter
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.CountDownUtil
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.event.MessageEvent
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

/**
 * DIY模式-吮吸+进入界面
 */
class GarviVioSkFragment : BaseViewBindingFragment<FragmentGarviVioSkBinding>(), View.OnClickListener {

    /**
     * Only the slider listeners set these, and only the add button reads them. Before and after
     * hold the progress times 0.4, rounded. Stop holds the raw progress.
     */
    private var beforeStrength: Int = 0
    private var stopStrength: Int = 0
    private var afterStrength: Int = 0

    /**
     * Stays 35 when no argument is given. It chooses the command builders and the transport, and
     * whether baseContent is shown.
     */
    var deviceId: Int = 35

    /**
     * Blocks in this adapter are what sendSuckCommands sends.
     */
    val suckAdapter by lazy { GarviVioCustomStrengthAdapter() }
    /**
     * Both the enter buttons and the add button fill this adapter, and sendEnterCommands sends its
     * contents.
     */
    val enterAdapter by lazy { GarviVioCustomStrengthAdapter() }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments and a missing key both leave the default 35.
            deviceId = it.getInt("deviceId", 35)
        }
    }

    override fun initView() {
        binding.rvSuck.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSuck.adapter = suckAdapter
        binding.rvEnter.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvEnter.adapter = enterAdapter

        // Sliders start at zero strength and a time step of 1, which the add button turns into
        // 1000 ms. Reset restores the same values.
        binding.sbBefore.progress = 0
        binding.sbStop.progress = 0
        binding.sbAfter.progress = 0
        binding.sbTimes.progress = 1

        // The extra panel is shown only for device ids 35 and 41.
        binding.baseContent.visibility = if (deviceId == 35 || deviceId == 41) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun initListener() {
        binding.selectSuck1.setOnClickListener(this)
        binding.selectSuck2.setOnClickListener(this)
        binding.selectSuck3.setOnClickListener(this)
        binding.selectSuck4.setOnClickListener(this)
        binding.selectSuck5.setOnClickListener(this)

        binding.selectEnter1.setOnClickListener(this)
        binding.selectEnter2.setOnClickListener(this)
        binding.selectEnter3.setOnClickListener(this)
        binding.selectEnter4.setOnClickListener(this)
        binding.selectEnter5.setOnClickListener(this)

        binding.btnAdd.setOnClickListener(this)
        binding.btnReset.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)

        // The second argument tells the shared listener class which list was tapped: 0 for suck, 1
        // for enter.
        suckAdapter.setOnItemClickListener(GarviVioSkItemClickListener(this, 0))
        enterAdapter.setOnItemClickListener(GarviVioSkItemClickListener(this, 1))

        binding.sbBefore.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                // Scales progress before storing it. For example, 100 gives 40, and 37 gives 14.8,
                // which rounds to 15.
                val progressValue = (progress * 0.4f).roundToInt()
                beforeStrength = progressValue
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {}
        })

        binding.sbStop.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                // Kept as the raw progress without the 0.4 scaling. It is also saved as the
                // progress of an added block.
                stopStrength = progress
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {}
        })

        binding.sbAfter.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
                val progressValue = (progress * 0.4f).roundToInt()
                afterStrength = progressValue
            }

            override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}
            override fun onStopTrackingTouch(seekBar: CustomSeekBar) {}
        })
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentGarviVioSkBinding.inflate(inflater, container, false)

    override fun onClick(v: View?) {

        when (v) {
            binding.selectSuck1, binding.selectSuck2, binding.selectSuck3, binding.selectSuck4, binding.selectSuck5 -> {
                // The suck list holds at most 50 blocks. Once it is full, the click is dropped
                // with a toast.
                if (suckAdapter.itemCount >= 50) {
                    Toaster.show(getString(R.string.diy_max_color_blocks))
                    return
                }
                // Each preset gives an image and a fixed level; for example, the third button adds
                // level 70. Any button after the first four falls to level 100.
                val pair = when (v) {
                    binding.selectSuck1 -> R.mipmap.bf_1 to 30
                    binding.selectSuck2 -> R.mipmap.bf_2 to 50
                    binding.selectSuck3 -> R.mipmap.bf_3 to 70
                    binding.selectSuck4 -> R.mipmap.bf_4 to 90
                    else -> R.mipmap.bf_5 to 100
                }
                val resId = pair.first
                val progress = pair.second
                // The command is built once here from device and level and stored in the block, so
                // every later send reuses it.
                val command = getSxCommandByProgress(deviceId, progress)
                val data = DIYCustomData(resId, command, progress = progress)
                suckAdapter.add(data)
                binding.rvSuck.smoothScrollToPosition(suckAdapter.itemCount - 1)
                updateEmptyHints()
                // Resends the whole suck list, not just the new block.
                sendSuckCommands()
            }

            binding.selectEnter1, binding.selectEnter2, binding.selectEnter3, binding.selectEnter4, binding.selectEnter5 -> {
                if (enterAdapter.itemCount >= 50) {
                    Toaster.show(getString(R.string.diy_max_color_blocks))
                    return
                }
                val pair = when (v) {
                    binding.selectEnter1 -> R.mipmap.bf_1 to 30
                    binding.selectEnter2 -> R.mipmap.bf_2 to 50
                    binding.selectEnter3 -> R.mipmap.bf_3 to 70
                    binding.selectEnter4 -> R.mipmap.bf_4 to 90
                    else -> R.mipmap.bf_5 to 100
                }
                val resId = pair.first
                val progress = pair.second
                // Same flow as the suck branch, but with getPjCommandByProgress and the enter
                // list.
                val command = getPjCommandByProgress(deviceId, progress)
                val data = DIYCustomData(resId, command, progress = progress)
                enterAdapter.add(data)
                binding.rvEnter.smoothScrollToPosition(enterAdapter.itemCount - 1)
                updateEmptyHints()
                sendEnterCommands()
            }

            binding.btnAdd -> {
                // Drops a repeated click that falls inside CountDownUtil's double-click window.
                if (CountDownUtil.isDoubleClick()) {
                    return
                }

                // Duration in milliseconds; for example, a time slider at 3 gives 3000.
                val time = binding.sbTimes.progress * 1000

                // All strengths at zero: add a stop block instead of a strength command
                val stopOnly = binding.sbBefore.progress <= 0 && binding.sbStop.progress <= 0 && binding.sbAfter.progress <= 0
                // The stop check reads the slider positions, not the scaled fields. A before
                // progress of 1 scales to 0 yet still makes a strength block. Otherwise the
                // before, stop and after values are appended in that order through toTwoHexString.
                val command = if (stopOnly) {
                    getPjStopCommand(deviceId)
                } else {
                    "71000B**-8100-####-0100-" +
                        beforeStrength.toTwoHexString() +
                        stopStrength.toTwoHexString() +
                        afterStrength.toTwoHexString() +
                        "0002"
                }

                // Stop blocks take the adapter's emptyColor, and strength blocks take its
                // nextColor.
                val color = if (stopOnly) {
                    enterAdapter.emptyColor
                } else {
                    enterAdapter.nextColor
                }

                // Passes -1 where the preset buttons pass an image resource. Then follow the
                // duration, stopStrength as the block's progress, and the chosen color.
                val data = DIYCustomData(-1, command, time, stopStrength, color)
                // Added blocks join the enter list, so sendEnterCommands sends them with the
                // preset blocks.
                enterAdapter.add(data)
                binding.rvEnter.smoothScrollToPosition(enterAdapter.itemCount - 1)
                updateEmptyHints()
                sendEnterCommands()
            }

            binding.btnReset -> {
                if (CountDownUtil.isDoubleClick()) return
                binding.sbBefore.progress = 0
                binding.sbStop.progress = 0
                binding.sbAfter.progress = 0
                binding.sbTimes.progress = 1
                // submitList(null) empties each list. This branch calls neither send method; it
                // posts MessageEvent(300), the same event onDestroy posts.
                suckAdapter.submitList(null)
                enterAdapter.submitList(null)
                updateEmptyHints()
                EventBus.getDefault().post(MessageEvent(300))
            }
            binding.btnSave -> {
                if (CountDownUtil.isDoubleClick()) return
                // Saving needs at least one block in either list.
                if (suckAdapter.items.isEmpty() && enterAdapter.items.isEmpty()) {
                    Toaster.show(getString(R.string.diy_add_color_blocks_first))
                    return
                }
                // Nothing is saved in this method. The confirm button goes to SaveDiyInputListener
                // with this fragment and 4.
                InputDialog.show(
                    getString(R.string.diy_input_mode_name),
                    getString(R.string.diy_input_mode_name_rule),
                    getString(R.string.common_confirm),
                    getString(R.string.common_cancel)
                ).setInputHintText(getString(R.string.diy_input_mode_name_hint))
                    .setOkButton(SaveDiyInputListener(this, 4))
            }
        }
    }

    /**
     * Turns each block into a Command with its stored command, time and progress.
     */
    fun sendSuckCommands() {
        val list = suckAdapter.items.map {
            Command(it.command, it.time, it.progress)
        }
        // With an empty list, a single stop command is sent instead of a loop.
        if (list.isEmpty()) {
            if (needBLEConnect(deviceId)) {
                BLEConnect.getInstance().sendConnectCommand(getSxStopCommand(deviceId))
            } else {
                BleAdvertiserHelper.startBroadcast(getSxStopCommand(deviceId))
            }
            return
        }
        // needBLEConnect chooses between the BLEConnect connection and a BleAdvertiserHelper
        // broadcast. Non-empty lists use the looping call of each.
        if (needBLEConnect(deviceId)) {
            BLEConnect.getInstance().sendConnectLooperCommand(list)
        } else {
            BleAdvertiserHelper.startLoopBroadcast(list)
        }
    }

    /**
     * Mirrors sendSuckCommands for the enter list. It uses getPjStopCommand and passes an extra
     * true to every send call.
     */
    fun sendEnterCommands() {
        val list = enterAdapter.items.map {
            Command(it.command, it.time, it.progress)
        }
        if (list.isEmpty()) {
            if (needBLEConnect(deviceId)) {
                BLEConnect.getInstance().sendConnectCommand(getPjStopCommand(deviceId), true)
            } else {
                BleAdvertiserHelper.startBroadcast(getPjStopCommand(deviceId), true)
            }
            return
        }
        if (needBLEConnect(deviceId)) {
            BLEConnect.getInstance().sendConnectLooperCommand(list, true)
        } else {
            BleAdvertiserHelper.startLoopBroadcast(list, true)
        }
    }

    /**
     * Each hint shows only while its list is empty, so this must run after any change to either
     * list.
     */
    fun updateEmptyHints() {
        binding.tvSuckDesc.visibility = if (suckAdapter.itemCount > 0) View.GONE else View.VISIBLE
        binding.tvEnterDesc.visibility = if (enterAdapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the same 300 event as the reset button when the fragment is destroyed.
        EventBus.getDefault().post(MessageEvent(300))
    }
}
