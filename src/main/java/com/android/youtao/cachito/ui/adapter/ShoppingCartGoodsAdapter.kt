/*
 * Shows shopping-cart entries in one of two row layouts: view type 0 uses NormalVH for regular
 * goods and type 1 uses InvalidVH for invalid goods. The view type for each position comes from
 * MultiTypeCallback, and only types 0 and 1 have a listener registered here. Both binders fill
 * name, image and price from the same ShoppingCartItem. Only the normal row also shows spec,
 * quantity and the check state.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.ShoppingCartItem
import com.android.youtao.cachito.databinding.ItemShoppingCartGoodsBinding
import com.android.youtao.cachito.databinding.ItemShoppingCartGoodsInvalidBinding
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.loadImage
import com.android.youtao.cachito.net.MultiTypeCallback
import com.chad.library.adapter4.BaseMultiItemAdapter

class ShoppingCartGoodsAdapter : BaseMultiItemAdapter<ShoppingCartItem>() {

    companion object {
        //type 0-正常 1-失效
        const val DEFAULT_TYPE = 0
    }

    init {
        //正常商品
        addItemType(DEFAULT_TYPE, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ShoppingCartItem, NormalVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): NormalVH {
                return NormalVH(parent)
            }

            override fun onBind(
                holder: NormalVH,
                position: Int,
                data: ShoppingCartItem?
            ) {
                holder.binding.run {
                    // Every field falls back to an empty string, 0 or false, so a null item still
                    // binds and clears any values left on a recycled row.
                    tvGoodsName.text = data?.productName ?: ""
                    context.loadImage(
                        data?.picUrl ?: "",
                        ivGoods
                    )
                    tvGoodsSpec.text = data?.modelName ?: ""
                    // A null unitPrice shows the currency sign followed by 0 instead of a
                    // formatted price.
                    tvPrice.text =
                        "\uFFE5" +
                                (data?.unitPrice?.formatPrice() ?: 0)
                    tvQuantity.text = (data?.quantity ?: 0).toString()
                    // Selection marks the minus button as usable only above 1. Quantity 1 or a
                    // missing quantity leaves it unselected.
                    ivQuantityMinus.isSelected = (data?.quantity ?: 0) > 1
                    // The check mark follows the item's checked flag, and a null flag counts as
                    // unchecked.
                    ivCheck.isSelected = (data?.checked ?: false)
                }
            }
        })
        //失效商品
        addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ShoppingCartItem, InvalidVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): InvalidVH {
                return InvalidVH(parent)
            }

            override fun onBind(
                holder: InvalidVH,
                position: Int,
                data: ShoppingCartItem?
            ) {
                holder.binding.run {
                    tvGoodsName.text = data?.productName ?: ""
                    context.loadImage(
                        data?.picUrl ?: "",
                        ivGoods
                    )
                    tvPrice.text =
                        "\uFFE5" +
                                (data?.unitPrice?.formatPrice() ?: 0)
                }
            }
        })
        onItemViewType { position, list -> MultiTypeCallback(18).onItemViewType(position, list) }
    }

    /**
     * The binding is inflated with attachToRoot false so that RecyclerView can attach the root
     * view itself.
     */
    class NormalVH(
        parent: ViewGroup,
        val binding: ItemShoppingCartGoodsBinding = ItemShoppingCartGoodsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    class InvalidVH(
        parent: ViewGroup,
        val binding: ItemShoppingCartGoodsInvalidBinding =
            ItemShoppingCartGoodsInvalidBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
    ) : RecyclerView.ViewHolder(binding.root)


}
