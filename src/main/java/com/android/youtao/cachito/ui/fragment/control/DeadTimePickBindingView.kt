/*
 * Fills a bottom dialog with two wheels, showing firstValues and secondValues, plus confirm and
 * close controls. The selected positions live in two IntRefs created on each bind. Both wheel
 * listeners and the confirm action receive the same two refs, so all three share one selection
 * state. Both close controls only dismiss the dialog.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.databinding.DialogMbAlarmConfigBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.kongzue.dialogx.citypicker.R
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter
import dev.utils.app.ResourceUtils
import kotlin.jvm.internal.Ref

class DeadTimePickBindingView(
    private val fragment: ControlManbuFragment,
    private val firstValues: List<String>,
    private val secondValues: List<String>,
    private val allowedSelectOneTime: MutableMap<Int, String>,
    private val allowedSelectMaxRunTime: MutableMap<Int, String>
) :
    OnBindView<BottomDialog>(com.android.youtao.cachito.R.layout.dialog_mb_alarm_config) {

    /**
     * The framework override builds the view binding from the inflated view and passes it to the
     * overload below.
     */
    override fun onBind(dialog: BottomDialog, v: View) = onBind(dialog, v, DialogMbAlarmConfigBinding.bind(v))
    fun onBind(dialog: BottomDialog, v: View, binding: DialogMbAlarmConfigBinding) {
        // Selected wheel positions, shared with the wheel listeners and the confirm action
        val index1 = Ref.IntRef()
        val index2 = Ref.IntRef()

        // The adapter takes the top activity as its context and uses the picker library's item
        // layout and text id. Its text colour follows the dialog's light or dark theme.
        val timeAdapter1 = ArrayWheelAdapter<String>(BaseDialog.getTopActivity(), firstValues);
        timeAdapter1.itemResource = R.layout.default_item_city;
        timeAdapter1.itemTextResource = R.id.default_item_city_name_tv;
        timeAdapter1.setTextColor(
            ResourceUtils.getColor(
                if (dialog.isLightTheme) R.color.black60 else R.color.white70
            )
        );
        binding.wheelView1.setViewAdapter(timeAdapter1)

        // The second wheel is configured the same way as the first, but shows secondValues.
        val timeAdapter2 =
            ArrayWheelAdapter<String>(BaseDialog.getTopActivity(), secondValues)
        timeAdapter2.itemResource = R.layout.default_item_city;
        timeAdapter2.itemTextResource = R.id.default_item_city_name_tv;
        timeAdapter2.setTextColor(
            ResourceUtils.getColor(
                if (dialog.isLightTheme) R.color.black60 else R.color.white70
            )
        );
        binding.wheelView2.setViewAdapter(timeAdapter2)

        binding.ivClose.setOnDebouncedClick {
            dialog.dismiss()
        }

        // Each wheel listener receives both refs and both value lists, not just its own wheel's.
        binding.wheelView1.addChangingListener(ManbuWheelListener(index1, binding, fragment, firstValues, secondValues, index2))
        binding.wheelView2.addChangingListener(ManbuWheelListener2(index2, binding, fragment, firstValues, index1, secondValues))
        // Because the refs are shared mutable holders, the confirm action sees whatever positions
        // they hold at the moment of the click. It also receives the two Int-keyed maps.
        binding.btnConfirm.setOnDebouncedClick(
            action = ConfirmTimeClickListener(
                dialog,
                allowedSelectOneTime,
                index1,
                allowedSelectMaxRunTime,
                index2,
                fragment
            )
        )

        binding.btnClose.setOnDebouncedClick {
            dialog.dismiss()
        }
    }
}
