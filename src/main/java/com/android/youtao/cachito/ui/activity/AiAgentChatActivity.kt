/*
 * Runs a chat with one AI character. User text, or a transcribed voice clip, goes to the Coze chat
 * API, and each streamed event is passed to ActivityResultHandler. The conversation list lives on
 * the shop host and fills the drawer. currentSessionId links the two: it is empty for a new chat,
 * takes the Coze conversation id from the first streamed event that carries one, and that id is
 * then registered with the shop host, which reloads the drawer. chatJob holds the one running
 * request; getChatData and onDestroy cancel it, and sendMessage will not start while it is active.
 * The input draft is saved per character in MMKV on pause and restored when the screen opens.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.media.MediaRecorder
import android.os.Build
import android.view.MotionEvent
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.data.AiConversationListData
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.ChatContent
import com.android.youtao.cachito.data.ChatMessage
import com.android.youtao.cachito.data.ChatMessageType
import com.android.youtao.cachito.databinding.ActivityAiAgentChatBinding
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.loadImage
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.helper.CozeChat
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.shopStartPOST
import com.android.youtao.cachito.ui.adapter.AiAgentChatAdapter
import com.android.youtao.cachito.ui.adapter.AiAgentChatHeaderAdapter
import com.android.youtao.cachito.ui.adapter.AiConversationListAdapter
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.coze.openapi.client.audio.transcriptions.CreateTranscriptionsReq
import com.coze.openapi.client.chat.CreateChatReq
import com.coze.openapi.client.connversations.message.ListMessageReq
import com.coze.openapi.client.connversations.message.model.Message
import com.coze.openapi.client.connversations.message.model.MessageRole
import com.coze.openapi.client.connversations.message.model.MessageType
import com.hjq.gson.factory.GsonFactory
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger
import com.tencent.mmkv.MMKV
import dev.utils.common.DateUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Chat with an AI character. The replies stream from the chat service (Coze, see CozeChat); the
 * conversations of the character are kept by the shop host and listed in the end drawer.
 * A reply may carry a device command, which is broadcast to the device.
 */
class AiAgentChatActivity : BaseViewBindingActivity<ActivityAiAgentChatBinding>() {

    companion object {
        const val DEFAULT_STATE = 0
        /**
         * The character id is appended to this prefix, so each character keeps its own draft.
         */
        private const val DRAFT_KEY = "ai_chat_draft_"
        /**
         * Age limits for grouping drawer rows: up to 7 days is this week, up to 30 days is this
         * month, and anything older or unparsable is earlier.
         */
        private const val WEEK_MS = 7L * 24 * 60 * 60 * 1000
        private const val MONTH_MS = 30L * 24 * 60 * 60 * 1000
    }

    val character: AiCharacterInfo by lazy {
        AiAgentChatProvider(this, AiAgentChatProvider.CHARACTER_PROVIDER).invoke() as AiCharacterInfo
    }
    private val characterName: String by lazy {
        AiAgentChatProvider(this, AiAgentChatProvider.NAME_PROVIDER).invoke() as String
    }
    val chatAdapter: AiAgentChatAdapter by lazy { AiAgentChatProvider(this, 2).invoke() as AiAgentChatAdapter }
    /**
     * First accessed in initView after deviceId is read from the intent. Touching it earlier would
     * pick the prologue while deviceId is still 0.
     */
    val headerAdapter by lazy { AiAgentChatHeaderAdapter(prologue()) }
    private val conversationAdapter by lazy { AiConversationListAdapter() }

    /**
     * Read from the "deviceId" extra, with 0 when the extra is absent. It is sent as a custom
     * variable with each chat and also chooses the prologue.
     */
    @JvmField var deviceId = 0

    /** Coze conversation id of the shown chat; empty for a new chat not yet sent. */
    var currentSessionId = ""
    /**
     * getChatData puts this text back into the input. sendMessage and the deletion of the open
     * chat clear it.
     */
    var draftText = ""

    /** The character's conversations, newest first (no section headers). */
    var conversationList: List<AiConversationInfo> = emptyList()

    /**
     * Holds the stream coroutine of the latest sendMessage. While it is active, no new message is
     * sent.
     */
    private var chatJob: Job? = null
    /**
     * Holds the last command broadcast for the current reply, so repeated updates that carry the
     * same command broadcast it only once. It is reset for each new message.
     */
    private var lastCommand: String? = null
    /**
     * Non-null only while a recording runs. The touch handler checks it before changing the button
     * text, and stopVoiceRecord checks it before doing anything.
     */
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null

    override fun getViewBinding(): ActivityAiAgentChatBinding =
        ActivityAiAgentChatBinding.inflate(layoutInflater)

    override fun initView() {
        deviceId = intent.getIntExtra("deviceId", DEFAULT_STATE)
        binding.tvTitle.text = characterName
        binding.tvName.text = characterName
        loadImage(character.characterAvatar, binding.ivAvatar)

        binding.rvMessageList.layoutManager = LinearLayoutManager(this)
        binding.rvMessageList.adapter = ConcatAdapter(headerAdapter, chatAdapter)
        binding.rvData.layoutManager = LinearLayoutManager(this)
        binding.rvData.adapter = conversationAdapter
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, AiAgentChatListener(this))

        showTextInputMode()
        // Opens as a new chat with the saved draft, while loadDrawerData fetches the conversation
        // list at the same time.
        getChatData(isLoadDraft = true, isHandlePrompt = true)
        loadDrawerData()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        binding.btnNewChat.setOnDebouncedClick(AiAgentChatClickHandler(this, 0))
        binding.ivBack.setOnDebouncedClick(AiAgentChatClickHandler(this, 1))
        binding.ivTipClose.setOnDebouncedClick(AiAgentChatClickHandler(this, 2))
        binding.btnSend.setOnDebouncedClick(AiAgentChatClickHandler(this, 3))
        binding.btnVoice.setOnDebouncedClick(AiAgentChatClickHandler(this, 4))
        binding.btnKeyboard.setOnDebouncedClick(AiAgentChatClickHandler(this, 5))
        binding.ivMenu.setOnDebouncedClick(AiAgentChatClickHandler(this, 6))

        val listener = AiAgentChatListener(this)
        conversationAdapter.setOnItemClickListener(listener)
        conversationAdapter.setOnItemLongClickListener(listener)

        // Hold to speak; sliding up out of the button cancels.
        binding.btnSpeak.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Without the microphone permission, this press only requests it and does not
                    // record; the request result goes to AiAgentChatListener.
                    if (!PermissionLists.getRecordAudioPermission().isGrantedPermission(this)) {
                        XXPermissions.with(this)
                            .permission(PermissionLists.getRecordAudioPermission())
                            .description(PermissionDescription(getString(R.string.ai_mic_permission_desc)))
                            .request(AiAgentChatListener(this))
                    } else {
                        startVoiceRecord()
                    }
                }

                // event.y is relative to the button, so a negative y means the finger is above the
                // button's top edge.
                MotionEvent.ACTION_MOVE -> if (recorder != null) {
                    binding.btnSpeak.text = getString(
                        if (event.y < 0) R.string.ai_release_to_cancel else R.string.ai_release_to_send
                    )
                }

                // Releasing above the button (y < 0) discards the clip, and ACTION_CANCEL always
                // discards it.
                MotionEvent.ACTION_UP -> stopVoiceRecord(send = event.y >= 0)
                MotionEvent.ACTION_CANCEL -> stopVoiceRecord(send = false)
            }
            // Consuming every event keeps MOVE and UP coming to this button after DOWN.
            true
        }
    }

    override fun onPause() {
        super.onPause()
        // The text is saved even when empty, which overwrites any older draft for this character.
        MMKV.defaultMMKV().encode(DRAFT_KEY + character.id, binding.etMessage.text.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the stream coroutine. The blocking loop notices this through ensureActive when
        // the next event arrives.
        chatJob?.cancel()
        releaseRecorder()
    }

    /**
     * Character id 0 gets one of two prologues depending on whether deviceId is 14. Every other id
     * gets the short greeting.
     */
    private fun prologue(): String = getString(
        if (character.id == 0 && deviceId == 14) R.string.ai_prologue_daxiu
        else if (character.id == 0) R.string.ai_prologue_shikong
        else R.string.ai_greeting_short
    )

    /**
     * Shows a chat. isHandlePrompt starts a new chat (under the prologue head row and the tip);
     * otherwise the messages of currentSessionId are loaded. isLoadDraft restores the saved input.
     */
    fun getChatData(isLoadDraft: Boolean, isHandlePrompt: Boolean) {
        if (isLoadDraft) {
            draftText = MMKV.defaultMMKV().decodeString(DRAFT_KEY + character.id, "") ?: ""
        }
        // The input is always reset to draftText, so a call with isLoadDraft false shows whatever
        // draft is kept in memory.
        binding.etMessage.setText(draftText)
        // Stops any reply still streaming for the chat being left, before the shown rows change.
        chatJob?.cancel()
        if (isHandlePrompt) {
            currentSessionId = ""
            binding.layoutTip.isVisible = true
            chatAdapter.submitList(emptyList())
            // currentSessionId is now empty, so no drawer row stays highlighted.
            highlightCurrentSession()
            return
        }
        val sessionId = currentSessionId
        // With no session id and no new chat requested, nothing loads and the old rows stay on
        // screen.
        if (sessionId.isEmpty()) return
        lifecycleScope.launch {
            val messages = withContext(Dispatchers.IO) {
                try {
                    loadMessages(sessionId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Another chat may have been opened in the meantime.
            if (sessionId != currentSessionId) return@launch
            // A failed load keeps the previous rows and only shows a toast.
            if (messages == null) {
                Toaster.show(getString(R.string.common_load_failed))
                return@launch
            }
            chatAdapter.submitList(messages)
            scrollToBottom()
        }
    }

    /**
     * Fetches the conversation's messages in descending order and keeps only questions and
     * answers. User messages become USER rows; the others are parsed as ChatContent into AI rows
     * with their command. The list is then reversed so the adapter shows the oldest message first.
     */
    private fun loadMessages(sessionId: String): List<ChatMessage> {
        val req = ListMessageReq().apply {
            conversationID = sessionId
            order = "desc"
        }
        return CozeChat.api().conversations().messages().list(req).items.orEmpty()
            .filter { it.type == MessageType.QUESTION || it.type == MessageType.ANSWER }
            .map { message ->
                if (message.role == MessageRole.USER) {
                    ChatMessage(message = message.content ?: "", type = ChatMessageType.USER)
                } else {
                    val content = parseContent(message.content ?: "")
                    ChatMessage(message = content.message, type = ChatMessageType.AI, command = content.command)
                }
            }
            .reversed()
    }

    /**
     * An AI reply is read as JSON ChatContent. If Gson returns null, as it does for empty text, or
     * throws, the raw text becomes the message with no command.
     */
    private fun parseContent(text: String): ChatContent = try {
        GsonFactory.getSingletonGson().fromJson(text, ChatContent::class.java) ?: ChatContent(message = text)
    } catch (e: Exception) {
        ChatContent(message = text)
    }

    /** Sends a user message and streams the reply into an AI row. */
    fun sendMessage(text: String) {
        // Only empty text is ignored, so whitespace-only text is still sent.
        if (text.isEmpty()) return
        // While a reply streams, the send is dropped and the text stays in the input, because
        // clearing happens after this check.
        if (chatJob?.isActive == true) return
        binding.etMessage.setText("")
        draftText = ""
        lastCommand = null
        chatAdapter.add(ChatMessage(message = text, type = ChatMessageType.USER))
        // Adds an empty AI row after the user row before any event arrives.
        chatAdapter.add(ChatMessage(message = "", type = ChatMessageType.AI))
        scrollToBottom()

        val handler = ActivityResultHandler(this, lifecycleScope, 2)
        // Captured before launching, so the request uses the session the message was sent in even
        // if currentSessionId changes during the stream.
        val sessionId = currentSessionId
        chatJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                val req = CreateChatReq().apply {
                    botID = CozeChat.botId.orEmpty()
                    userID = getUserAccount()
                    // A new chat leaves conversationID unset.
                    if (sessionId.isNotEmpty()) conversationID = sessionId
                    messages = listOf(Message.buildUserQuestionText(text))
                    customVariables = mapOf(
                        "character_name" to characterName,
                        "character_sex" to character.characterSex.toString(),
                        "device_id" to deviceId.toString()
                    )
                }
                // created starts true for an existing session, so only a new chat reports its
                // conversation id, and only once.
                var created = sessionId.isNotEmpty()
                CozeChat.api().chat().stream(req).blockingForEach { event ->
                    ensureActive()
                    val conversationId = event.chat?.conversationID
                    if (!created && !conversationId.isNullOrEmpty()) {
                        created = true
                        // onConversationCreated changes activity state and posts to the shop host,
                        // so it is launched on the lifecycle scope's main dispatcher instead of
                        // running on this IO thread.
                        lifecycleScope.launch { onConversationCreated(conversationId, text) }
                    }
                    // Every event goes to the handler, including the one that carried the new
                    // conversation id.
                    handler.invoke(event)
                }
                // Runs on the main thread only after the stream ends without an exception.
                withContext(Dispatchers.Main) { chatAdapter.removeEmptyAiMessage() }
            } catch (e: Exception) {
                Logger.e("AI chat failed: ${e.message}")
                // If the request or the stream fails, a failure row is added on the main thread.
                withContext(Dispatchers.Main) { handleChatError() }
            }
        }
    }

    /** The first reply of a new chat names its conversation: it is stored with the shop host. */
    private fun onConversationCreated(sessionId: String, firstText: String) {
        // Set before the stream finishes, so the next send continues this conversation.
        currentSessionId = sessionId
        val body = mapOf(
            "account" to getUserAccount(),
            "characterId" to character.id,
            "sessionId" to sessionId,
            "chatTitle" to firstText.take(30)
        )
        // The drawer reloads from this post's callback, so the new conversation can appear and be
        // highlighted.
        lifecycleScope.shopStartPOST<BaseResult>("/virtual/addConversation", body) { loadDrawerData() }
    }

    fun updateAiMessage(item: ChatMessage) {
        // Matched by identity, so only this exact row object is refreshed. A row no longer in the
        // list is skipped.
        val index = chatAdapter.items.indexOfLast { it === item }
        if (index >= 0) chatAdapter.notifyItemChanged(index)
        val command = item.command
        // A command is broadcast only when it is non-empty and differs from lastCommand.
        if (!command.isNullOrEmpty() && command != lastCommand) {
            lastCommand = command
            BleAdvertiserHelper.startBroadcast(command)
        }
        scrollToBottom()
    }

    fun handleChatFailed() {
        chatAdapter.addFailureMessage()
        scrollToBottom()
    }

    fun handleChatError() {
        chatAdapter.addFailureMessage()
        scrollToBottom()
    }

    fun scrollToBottom() {
        // Counts header rows plus chat rows in ConcatAdapter order; with 1 header and 4 messages,
        // it scrolls to position 4.
        val count = headerAdapter.itemCount + chatAdapter.itemCount
        if (count > 0) binding.rvMessageList.scrollToPosition(count - 1)
    }

    fun showTextInputMode() {
        binding.etMessage.isVisible = true
        binding.btnSend.isVisible = true
        binding.btnVoice.isVisible = true
        binding.btnSpeak.isVisible = false
        binding.btnKeyboard.isVisible = false
    }

    /** Loads the character's conversations into the drawer, grouped by age. */
    fun loadDrawerData() {
        val body = mapOf("account" to getUserAccount(), "characterId" to character.id)
        lifecycleScope.shopStartPOST<AiConversationListResult>("/virtual/conversationList", body) { result ->
            val data = result?.data ?: return@shopStartPOST
            showConversations(data)
        }
    }

    private fun showConversations(data: AiConversationListData) {
        // newChat counts only when its id is positive. It sits above the sections without a
        // header.
        val newChat = data.newChat?.takeIf { it.id > 0 }
        // recordTime is sorted by its string value.
        val page = data.pageChat?.list.orEmpty().sortedByDescending { it.recordTime }
        // conversationList holds only real conversations, while the adapter rows also include
        // section headers.
        conversationList = listOfNotNull(newChat) + page
        val rows = arrayListOf<AiConversationInfo>()
        newChat?.let { rows += it }
        val now = System.currentTimeMillis()
        val sections = page.groupBy {
            val time = DateUtils.parseLong(it.recordTime)
            // A time that cannot be parsed (-1) gets the largest age and lands in earlier. For
            // example, a record 10 days old is past WEEK_MS but within MONTH_MS, so it goes to
            // this month.
            val age = if (time == -1L) Long.MAX_VALUE else now - time
            when {
                age <= WEEK_MS -> R.string.chat_section_this_week
                age <= MONTH_MS -> R.string.chat_section_this_month
                else -> R.string.chat_section_earlier
            }
        }
        // Sections appear in a fixed order, and a section with no rows gets no header.
        for (title in listOf(R.string.chat_section_this_week, R.string.chat_section_this_month, R.string.chat_section_earlier)) {
            val list = sections[title] ?: continue
            // The header row is a placeholder with id 0 and the section title.
            // highlightCurrentSession skips rows with id 0.
            rows += AiConversationInfo(0, "", 0, getString(title), "", 0, "")
            rows += list
        }
        conversationAdapter.submitList(rows)
        highlightCurrentSession()
    }

    private fun highlightCurrentSession() {
        val session = currentSessionId
        // -1 highlights nothing. The index counts adapter rows including headers, and a session
        // not found in them also gives -1.
        conversationAdapter.index = if (session.isEmpty()) -1
        else conversationAdapter.items.indexOfFirst { it.id != 0 && it.sessionId == session }
        conversationAdapter.notifyDataSetChanged()
    }

    /** Deletes a conversation with the shop host; the shown chat becomes a new chat if it was it. */
    suspend fun deleteConversation(id: Int, activity: AiAgentChatActivity, sessionId: String) {
        val body = mapOf("account" to getUserAccount(), "id" to id, "sessionId" to sessionId)
        // postShop returns null on any failure, which leads to the failure branch with the generic
        // message.
        val result = postShop("/virtual/deleteConversation", body)
        withContext(Dispatchers.Main) {
            // Closes the loading indicator whether the deletion succeeded or not.
            dismissLoading()
            if (result?.code == 0) {
                Toaster.show(activity.getString(R.string.common_delete_success))
                // Deleting the open chat clears the draft and switches to a new chat. Deleting any
                // other conversation leaves the shown chat in place.
                if (sessionId == activity.currentSessionId) {
                    activity.draftText = ""
                    activity.getChatData(isLoadDraft = false, isHandlePrompt = true)
                }
                activity.loadDrawerData()
            } else {
                // An empty or missing server message falls back to the generic delete-failed text.
                Toaster.show(result?.message?.ifEmpty { null } ?: activity.getString(R.string.common_delete_failed))
            }
        }
    }

    private fun startVoiceRecord() {
        // A second press while recording is ignored.
        if (recorder != null) return
        // Every recording overwrites the same file in the cache directory.
        val file = File(cacheDir, "ai_voice.ogg")
        try {
            // API 31 and later use the constructor that takes a Context; older versions use the
            // no-argument one.
            recorder = (if (Build.VERSION.SDK_INT >= 31) MediaRecorder(this) else MediaRecorder()).apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.OGG)
                setAudioEncoder(MediaRecorder.AudioEncoder.OPUS)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            // recordFile is set only after start succeeds.
            recordFile = file
            binding.btnSpeak.text = getString(R.string.ai_release_to_send)
        } catch (e: Exception) {
            Logger.e("voice record failed: ${e.message}")
            // A failed prepare or start releases the recorder and sets it back to null, so the
            // next press tries again.
            releaseRecorder()
        }
    }

    private fun stopVoiceRecord(send: Boolean) {
        // Does nothing when no recording runs, for example on release after a failed start.
        val active = recorder ?: return
        val file = recordFile
        try {
            active.stop()
        } catch (e: Exception) {
            // Stopping right after starting has no data.
            Logger.e("voice record stop failed: ${e.message}")
        }
        // The recorder is released even when stop threw, so recorder is null again afterwards.
        releaseRecorder()
        binding.btnSpeak.text = getString(R.string.ai_hold_to_speak)
        // A discarded or missing clip is not sent, and its file stays in the cache.
        if (!send || file == null || !file.exists()) return
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) {
                try {
                    // Transcription runs on IO, and any exception there counts as no text.
                    CozeChat.api().audio().transcription().create(CreateTranscriptionsReq.of(file)).text
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (text.isNullOrBlank()) {
                Toaster.show(getString(R.string.ai_no_text_recognized))
            } else {
                // Goes through sendMessage, so the text is dropped while a reply is still
                // streaming.
                sendMessage(text.trim())
            }
        }
    }

    private fun releaseRecorder() {
        recorder?.release()
        recorder = null
    }
}

/** Reply of /virtual/conversationList. */
class AiConversationListResult(val data: AiConversationListData? = null) : BaseResult()

/** POSTs a JSON body to the shop host with the session cookies; null when the request fails. */
internal suspend fun postShop(path: String, body: Any?): BaseResult? = withContext(Dispatchers.IO) {
    /**
     * The request and the parse share one try block, so an exception in either gives null. The
     * reply is parsed only as BaseResult.
     */
    try {
        val text = CsGO.shopPost(path, getUserToken(), getUserAccount(), body)
        GsonFactory.getSingletonGson().fromJson(text, BaseResult::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
