/*
 * Routes three kinds of asynchronous results through one callable, choosing the branch by the
 * action code given at construction. With action 0, the result is a (success, message) pair from a
 * remote-code check. On success it asks RandomDeviceActivity's view model for remote info and
 * observes it with a new handler of action 1 that carries the same code. With action 1, the loaded
 * item's device ids and the remote code are passed to FreeConfigControlActivity. Any other action
 * treats the result as a chat stream ChatEvent, with extra as the CoroutineScope used to push UI
 * updates onto the main dispatcher.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import androidx.lifecycle.Observer
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AppRemoteItem
import com.android.youtao.cachito.data.ChatContent
import com.android.youtao.cachito.data.ChatMessageType
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.utils.GsonUtils
import com.coze.openapi.client.chat.model.ChatEvent
import com.coze.openapi.client.chat.model.ChatEventType
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles remote code results and chat stream events.
 */
class ActivityResultHandler(
    private val activity: BaseViewBindingActivity<*>,
    private val extra: Any?,
    private val action: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // The action decides how activity, extra and result are cast: 0 and 1 expect a
        // RandomDeviceActivity and a String? code, and every other value expects an
        // AiAgentChatActivity and a CoroutineScope, so a caller must pass matching values.
        when (action) {
            0 -> {
                // remote code checked
                val data = result as Pair<Boolean, String?>
                if (data.first) {
                    val randomDeviceActivity = activity as RandomDeviceActivity
                    // The code is force-unwrapped below, so a successful check needs a non-null
                    // extra or the call throws before any request is made.
                    val remoteCode = extra as String?
                    randomDeviceActivity.viewModel.getRemoteInfo(remoteCode!!)
                        .observe(
                            randomDeviceActivity,
                            Observer(ActivityResultHandler(randomDeviceActivity, remoteCode, 1))
                        )
                } else {
                    // On failure the loading indicator is hidden and the pair's second value, the
                    // message, is shown as a toast.
                    dismissLoading()
                    Toaster.show(data.second)
                }
            }

            1 -> {
                // remote device info loaded
                val item = result as AppRemoteItem?
                dismissLoading()
                val id = item?.remote?.deviceIds
                // Loading is dismissed before this check, so a null item or an empty id list
                // returns silently with the indicator already gone.
                if (item == null || id.isNullOrEmpty()) return
                val randomDeviceActivity = activity as RandomDeviceActivity
                val intent = Intent(randomDeviceActivity, FreeConfigControlActivity::class.java)
                // The ids are copied into an ArrayList because putIntegerArrayListExtra takes an
                // ArrayList; for example, ids 3 and 7 arrive as the "deviceIds" extra.
                intent.putIntegerArrayListExtra("deviceIds", ArrayList(id))
                intent.putExtra("is_remote", true)
                // Here extra is the remote code that the action 0 branch handed to this handler.
                intent.putExtra("remote_code", extra as String?)
                randomDeviceActivity.startActivity(intent)
            }

            else -> {
                val data = result as ChatEvent
                val event = ChatEventType.fromString(data.event.value).value
                Logger.d("Event: $event  Message: ${GsonUtils.toJson(data)}")
                val eventType = data.event
                val chatActivity = activity as AiAgentChatActivity
                val scope = extra as CoroutineScope
                when (eventType) {
                    ChatEventType.CONVERSATION_MESSAGE_DELTA -> {
                        // Null content becomes an empty string, so a delta without content changes
                        // nothing.
                        val c = data.message?.content ?: ""
                        if (c.isNotEmpty()) {
                            // Each delta is parsed as JSON ChatContent; text that fails to parse
                            // is kept whole as a plain message, so a delta "Hel" becomes
                            // ChatContent(message = "Hel").
                            val content = try {
                                GsonFactory.getSingletonGson().fromJson(c, ChatContent::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ChatContent(message = c)
                            }
                            val item = chatActivity.chatAdapter.items.lastOrNull()
                            // Deltas are applied only when the last list item is an AI message.
                            // Each event's text is appended to the item's message and its command,
                            // when it has one, replaces the item's; then the row is refreshed on
                            // the main dispatcher.
                            if (item?.type == ChatMessageType.AI) {
                                item.message += content.message
                                item.command = content.command ?: item.command
                                scope.launch(Dispatchers.Main) {
                                    chatActivity.updateAiMessage(item)
                                }
                            }
                        }
                    }

                    ChatEventType.CONVERSATION_MESSAGE_COMPLETED -> {
                        // No extra handling
                    }

                    ChatEventType.CONVERSATION_CHAT_COMPLETED -> {
                        // The safe-call chain logs "null" when the event has no chat or usage
                        // instead of throwing.
                        Logger.d("Chat completed. Token usage: ${data.chat?.usage?.tokenCount}")
                    }

                    // As with deltas, failure and error callbacks go through the scope on
                    // Dispatchers.Main rather than running on the calling thread.
                    ChatEventType.CONVERSATION_CHAT_FAILED -> {
                        scope.launch(Dispatchers.Main) {
                            chatActivity.handleChatFailed()
                        }
                    }

                    ChatEventType.ERROR -> {
                        scope.launch(Dispatchers.Main) {
                            chatActivity.handleChatError()
                        }
                    }

                    else -> {
                        /* Ignore other events */
                    }
                }
            }
        }
    }
}
