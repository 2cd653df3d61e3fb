package com.android.youtao.cachito.ui.activity

import com.hjq.toast.Toaster
import kotlin.Pair
import kotlinx.io.Buffer
import kotlinx.io.Source
import kotlinx.io.readByteArray

/**
 * 结果处理
 */
class ShoppingCartResultHandler: (Any?) -> Any? {
    /**
     * The constructor used fixes type: 0 for a ShoppingCartActivity, 1 for a Source. invoke casts
     * target by that type.
     */
    private val type:Int
    private val target: Any
    private val position: Int

    constructor(bubble: ShoppingCartActivity, position: Int) {
        type = 0
        target = bubble
        this.position = position
    }

    constructor(source: kotlinx.io.Source, position: Int) {
        type = 1
        this.target = source
        this.position = position
    }

    override fun invoke(p1: Any?): Any? {
        with(target) {
            when (type) {
                0 -> {
                    // p1 is a (success, message) pair. On failure, the message is shown as a
                    // toast.
                    val deleteInfo = p1 as Pair<Boolean, String?>
                    if (deleteInfo.first) {
                        (target as ShoppingCartActivity).apply {
                            // The item is removed before updateSummary so the totals leave it out.
                            // The state layout then shows empty once no items remain.
                            adapter.removeAt(position)
                            //重新计算刷新汇总
                            updateSummary()
                            // 检查是否为空
                            if (adapter.items.isNullOrEmpty()) {
                                binding.stateLayout.showEmpty()
                            } else {
                                binding.stateLayout.showContent()
                            }
                        }

                    } else {
                        Toaster.show(deleteInfo.second)
                    }
                }
                1 -> {
                    // For type 1, p1 must be a ByteArray. The result of a is returned instead of
                    // Unit.
                    // Websocket frame masking (merged here by the shrinker): position is the mask
                    // key, stored big-endian in p1, and every byte of the source is XORed with it.
                    val mask = p1 as ByteArray
                    for (i in 0 until 4) mask[i] = (position ushr (24 - 8 * i)).toByte()
                    val bytes = (target as Source).readByteArray()
                    return Buffer().apply { write(ByteArray(bytes.size) { (bytes[it].toInt() xor mask[it % 4].toInt()).toByte() }) }
                }
            }
        }
        return Unit
    }
}
