package control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.app.GlobalViewModel
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.DIYData
import com.android.youtao.cachito.ui.fragment.ControlFragment

/**
 * Buttons of [ControlFragment], picked by [kind]: the five sx strength blocks (9, 10, 11, 0, 1)
 * and the five pj blocks (2..6) append a block to the list the fragment plays; 7 switches the
 * model the save button stores (GlobalViewModel.currentModel: 0 = pj, otherwise sx); 8 clears
 * both lists.
 */
class ControlClickListener(
    private val fragment: ControlFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            9 -> addSx(0)
            10 -> addSx(1)
            11 -> addSx(2)
            0 -> addSx(3)
            1 -> addSx(4)
            2, 3, 4, 5, 6 -> addPj(kind - 2)
            7 -> {
                GlobalViewModel.currentModel = if (GlobalViewModel.currentModel == 0) 1 else 0
                fragment.binding.ivControlBtn.isSelected = GlobalViewModel.currentModel != 0
            }
            else -> {
                fragment.sxList.clear()
                fragment.pjList.clear()
                fragment.pjCommands.clear()
                fragment.sxAdapter.submitList(emptyList())
                fragment.pjAdapter.submitList(emptyList())
            }
        }
    }

    /** Strength block [level] (0..4) of the sx list. */
    private fun addSx(level: Int) {
        val block = DIYData(IMAGES[level], STRENGTHS[level])
        fragment.sxList.add(block)
        fragment.sxAdapter.add(block)
    }

    /** Strength block [level] (0..4) of the pj list; device 35 also keeps the frame it plays. */
    private fun addPj(level: Int) {
        val block = DIYData(IMAGES[level], STRENGTHS[level])
        fragment.pjList.add(block)
        fragment.pjAdapter.add(block)
        if (fragment.deviceId == 35) {
            fragment.pjCommands.add(Command(fragment.deviceCommandUtils.getPjBaseCommand(STRENGTHS[level]), 2000))
        }
    }

    companion object {
        /** Strengths and pictures of the five blocks, as in the DIY editor. */
        private val STRENGTHS = intArrayOf(30, 50, 70, 90, 100)
        private val IMAGES = intArrayOf(R.mipmap.bf_1, R.mipmap.bf_2, R.mipmap.bf_3, R.mipmap.bf_4, R.mipmap.bf_5)
    }
}
