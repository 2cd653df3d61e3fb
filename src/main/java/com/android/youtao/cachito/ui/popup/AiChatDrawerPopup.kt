/*
 * Shows a side drawer listing an AI character's past conversations under the character's name and
 * avatar. Setup binds the views and wires the new-chat button and row taps to the caller's
 * callbacks. It then builds the list off the main thread: an optional new-chat entry comes first,
 * followed by page entries grouped by age into this week, this month and earlier, each group led
 * by a header row. The position of the current conversation is stored on the adapter, and the
 * finished list is then submitted on the main thread.
 */
package com.android.youtao.cachito.ui.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.data.AiConversationListData
import com.android.youtao.cachito.ext.loadImage
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.adapter.AiConversationListAdapter
import com.android.youtao.cachito.utils.GsonUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.shape.layout.ShapeLinearLayout
import com.lxj.xpopup.core.DrawerPopupView
import com.orhanobut.logger.Logger
import dev.utils.app.BarUtils
import dev.utils.common.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiChatDrawerPopup(
    context: Context,
    private val aiCharacterInfo: AiCharacterInfo,
    private val conversationID: String,
    private val conversationListData: AiConversationListData? = null,
    private val add : () -> Unit = {},
    private val callback: (String) -> Unit = {}
) : DrawerPopupView(context) {

    companion object {
        /**
         * Serves two purposes: a new-chat entry is listed only if its id is greater than this
         * value, and it is the fallback timestamp when a record time cannot be parsed.
         */
        const val UNSET_VALUE = 0
    }

    private lateinit var statusbar: View
    private lateinit var ivAvatar: ImageView
    private lateinit var tvName: TextView
    private lateinit var rvData: RecyclerView
    private lateinit var btnNewChat: ShapeLinearLayout

    private val adapter by lazy {
        AiConversationListAdapter()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_drawer_ai_chat

    override fun n() {
        statusbar = findViewById<View>(R.id.statusbar)!!
        ivAvatar = findViewById<ImageView>(R.id.iv_avatar)!!
        tvName = findViewById<TextView>(R.id.tv_name)!!
        rvData = findViewById<RecyclerView>(R.id.rv_data)!!
        btnNewChat = findViewById<ShapeLinearLayout>(R.id.btn_new_chat)!!

        // Sets the spacer to the status bar height, then assigns the layoutParams back so the view
        // applies the changed height.
        statusbar.layoutParams?.height = BarUtils.getStatusBarHeight2()
        statusbar.layoutParams?.let { statusbar.layoutParams = it }

        tvName.text = aiCharacterInfo.characterName
        loadImage(context, aiCharacterInfo.characterAvatar, ivAvatar)


        rvData.layoutManager = LinearLayoutManager(context)
        rvData.adapter = adapter

        Logger.d("conversationListData: ${GsonUtils.toJson(conversationListData)}")

        // The add callback runs before the drawer closes, and no session id is passed.
        btnNewChat.setOnDebouncedClick {
            add()
            dismiss()
        }

        adapter.setOnDebouncedItemClick { _, _, position ->
            val conversation = adapter.getItem(position)
            // No item at this position, or a section header row, means the tap is ignored and the
            // drawer stays open.
            conversation?.takeIf { c -> c.sessionId.isNotEmpty() }?.let {
                callback(it.sessionId)
                dismiss()
            }
        }

        (context as BaseViewBindingActivity<*>).lifecycleScope.launch(Dispatchers.IO) {
            val finalDataList = arrayListOf<AiConversationInfo>()
            conversationListData?.let {
                // The new-chat entry is listed first only when its id is above 0; a null entry, or
                // one with an id of 0 or less, is left out.
                it.newChat?.takeIf { newChat -> newChat.id > UNSET_VALUE }?.let { newChat ->
                    finalDataList += newChat
                }
                it.pageChat?.let { pageChat ->
                    val thisWeeks = arrayListOf<AiConversationInfo>()
                    val thisMonths = arrayListOf<AiConversationInfo>()
                    val earlier = arrayListOf<AiConversationInfo>()
                    val now = System.currentTimeMillis()
                    pageChat.list.forEach {
                        // A parse result of -1 is replaced by time 0, so diff equals the current
                        // time and the entry falls into the earlier group.
                        val diff =
                            now - (DateUtils.parseLong(it.recordTime).takeIf { x -> x != -1L } ?: UNSET_VALUE.toLong())
                        when {
                            // Both limits are inclusive: an entry exactly 7 days old (604,800,000
                            // ms) counts as this week, while one that is 1 ms older goes to this
                            // month, which runs up to 30 days (2,592,000,000 ms).
                            diff <= (7 * 24 * 60 * 60 * 1000) -> thisWeeks += it
                            diff <= (30L * 24 * 60 * 60 * 1000) -> thisMonths += it
                            else -> earlier += it
                        }
                    }
                    // Each group is ordered by comparing recordTime strings in descending order;
                    // groups with zero or one entry need no sort.
                    if (thisWeeks.size > 1) {
                        thisWeeks.sortByDescending { it.recordTime }
                    }
                    if (thisMonths.size > 1) {
                        thisMonths.sortByDescending { it.recordTime }
                    }
                    if (earlier.size > 1) {
                        earlier.sortByDescending { it.recordTime }
                    }
                    if (thisWeeks.isNotEmpty()) {
                        // Header row: the section label is the fourth constructor argument, and
                        // its empty sessionId is what makes the item click handler ignore the row.
                        finalDataList += AiConversationInfo(
                            0,
                            "",
                            0,
                            context.getString(R.string.chat_section_this_week),
                            "",
                            0,
                            ""
                        )
                        finalDataList += thisWeeks
                    }
                    if (thisMonths.isNotEmpty()) {
                        finalDataList += AiConversationInfo(
                            0,
                            "",
                            0,
                            context.getString(R.string.chat_section_this_month),
                            "",
                            0,
                            ""
                        )
                        finalDataList += thisMonths
                    }
                    if (earlier.isNotEmpty()) {
                        finalDataList += AiConversationInfo(
                            0,
                            "",
                            0,
                            context.getString(R.string.chat_section_earlier),
                            "",
                            0,
                            ""
                        )
                        finalDataList += earlier
                    }
                }
            }
            // The search runs after the header rows are inserted, so the index matches adapter
            // positions; it is -1 when no entry carries conversationID.
            val index = finalDataList.indexOfFirst { it -> it.sessionId == conversationID }
            adapter.index = index
            // Only the list submission is switched to the main thread; the grouping and sorting
            // above stay on the IO dispatcher.
            withContext(Dispatchers.Main) {
                adapter.submitList(finalDataList)

            }
        }
    }
}
