/*
 * Returns one of three values for the AI agent chat screen, picked by the action code given at
 * construction: the character info from the launching intent, a display name, or a chat adapter.
 * The name and adapter branches both read activity.character, so that field must be set before
 * they run.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.defaultCharacterInfo
import com.android.youtao.cachito.ui.adapter.AiAgentChatAdapter

class AiAgentChatProvider(
    private val activity: AiAgentChatActivity,
    private val action: Int
) : () -> Any {
    companion object {
        const val CHARACTER_PROVIDER = 0
        const val NAME_PROVIDER = 1
    }

    override fun invoke(): Any {
        return when (action) {
            CHARACTER_PROVIDER -> {
                val parcelableExtra = activity.intent.getParcelableExtra<AiCharacterInfo>("characterInfo")
                parcelableExtra ?: defaultCharacterInfo
            }

            NAME_PROVIDER -> {
                // Id 0 takes a fixed name, the daxiu string when deviceId is 14 and the shikong
                // one otherwise; any other id yields the character name, a comma and space, then
                // the male string for characterSex 1 or the female string for every other value.
                if (activity.character.id == 0) {
                    activity.getString(if (activity.deviceId == 14) R.string.ai_agent_name_daxiu else R.string.ai_agent_name_shikong)
                } else {
                    buildString {
                        // 角色名称
                        append(activity.character.characterName)
                        append(", ")
                        // 性别自动转换
                        append(if (activity.character.characterSex == 1) R.string.ai_gender_male.let { activity.getString(it) } else R.string.ai_gender_female.let { activity.getString(it) })
                    }
                }
            }

            else -> AiAgentChatAdapter(activity.character)
        }
    }
}
