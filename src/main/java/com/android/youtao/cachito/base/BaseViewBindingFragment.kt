/*
 * Gives every fragment a shared setup: view binding, a stored context and EventBus registration.
 * onCreate registers with EventBus and stores mContext, onCreateView builds the binding and
 * returns its root, and onActivityCreated then runs the initView and initListener hooks. The
 * fragment unregisters only in onDestroy, so events still arrive between destroying the view and
 * destroying the fragment.
 */
package com.android.youtao.cachito.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.weikaiyun.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseViewBindingFragment<VD : ViewBinding> : SupportFragment() {

    //使用getViewBinding()引用子类被创建的xxxBinding
    lateinit var binding: VD

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VD

    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mContext = requireContext()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: Any) {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The binding is assigned here, so it exists before onActivityCreated calls the hooks that
        // use it.
        binding = getViewBinding(inflater, container)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

    open fun initView() {}

    open fun initListener() {}


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
