package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.createAiCharacterPresets
import com.android.youtao.cachito.databinding.ActivityAiCharacterListBinding
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.net.shopStartPOST
import com.android.youtao.cachito.ui.adapter.AiCharacterListAdapter
import com.hjq.toast.Toaster

/**
 * The AI characters of the account: the built-in character, the user's own characters and the
 * "add" entry. A tap opens the chat with the character, a long press offers edit / delete.
 */
class AiCharacterListActivity : BaseViewBindingActivity<ActivityAiCharacterListBinding>() {

    companion object {
        const val DEFAULT_STATE = 0

        /** Posted by the add / edit screen after a character was saved. */
        const val EVENT_CHARACTER_CHANGED = 1001
    }

    @JvmField var deviceId = 0

    val adapter by lazy { AiCharacterListAdapter() }

    override fun getViewBinding(): ActivityAiCharacterListBinding =
        ActivityAiCharacterListBinding.inflate(layoutInflater)

    override fun initView() {
        deviceId = intent.getIntExtra("deviceId", DEFAULT_STATE)
        binding.rvList.layoutManager = GridLayoutManager(this, 3)
        binding.rvList.adapter = adapter
        adapter.submitList(createAiCharacterPresets())
        loadCharacters()
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { ActivityCloseClickListener(this, 0).invoke(it) }
        val listener = AiCharacterItemListener(this)
        adapter.setOnItemClickListener(listener)
        adapter.setOnItemLongClickListener(listener)
    }

    override fun onMessageEvent(event: Any) {
        if (event is MessageEvent && event.eventId == EVENT_CHARACTER_CHANGED) {
            loadCharacters()
        }
    }

    /** The user's characters go between the built-in character and the "add" entry. */
    fun loadCharacters() {
        lifecycleScope.shopStartPOST<AiCharacterListResult>(
            "/virtual/characterList",
            mapOf("account" to userAccount)
        ) { result ->
            val presets = createAiCharacterPresets()
            val own = result?.data.orEmpty().filter { it.id > 0 }
            adapter.submitList(presets.take(1) + own + presets.drop(1))
        }
    }

    /** Reply of /virtual/deleteCharacter: closes the loading dialog and reloads the list. */
    fun deleteCharacter(activity: AiCharacterListActivity): Response<BaseResult> =
        object : Response<BaseResult>() {
            override fun success(t: BaseResult) {
                dismissLoading()
                Toaster.show(activity.getString(R.string.common_delete_success))
                activity.loadCharacters()
            }

            override fun fail(msg: String) {
                dismissLoading()
                Toaster.show(msg.ifEmpty { activity.getString(R.string.common_operation_failed) })
            }
        }
}

/** Reply of /virtual/characterList. */
class AiCharacterListResult(val data: List<AiCharacterInfo>? = null) : BaseResult()
