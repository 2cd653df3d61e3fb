/*
 * A FrameLayout that inflates item_free_mode into itself and keeps its content child.
 */
package com.android.youtao.cachito.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.android.youtao.cachito.R
import com.hjq.shape.layout.ShapeConstraintLayout

class FreeConfigModeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    private var mContext: Context? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        // With attachToRoot true the inflated views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.item_free_mode, this, true)
          // The non-null assertion throws if the layout has no view with id content.
          content =findViewById<ShapeConstraintLayout>(R.id.content)!!

        val layoutParams = content.getLayoutParams()

    }

    private lateinit var content: ShapeConstraintLayout
}
