/*
 * Steps the quantity in a goods spec dialog down for function 0 or up otherwise, refreshing its
 * view after each change.
 */
package app.spec

import com.android.youtao.cachito.ui.adapter.dialog.SelectGoodsSpecBindingView

/**
 * SelectGoodsSpecBindingView 规格加减按钮点击监听
 *
 * FUNCTION_TAG: 0 = 减, 1 = 加
 */
internal class SpecCountClickListener(
    private val binding: SelectGoodsSpecBindingView,
    private val function: Int,
) : (android.view.View) -> Unit {
    /**
     * As a function-typed class it can be passed wherever a (View) -> Unit handler is expected.
     */
    override fun invoke(v: android.view.View) {
        when (function) {
            0 -> { // 减，数量不低于 1
                if (binding.quantity > 1) {
                    binding.quantity--
                    binding.updateQuantityView()
                }
            }
            else -> { // 加
                // No upper limit is checked here.
                binding.quantity++
                binding.updateQuantityView()
            }
        }
    }
}
