package com.android.youtao.cachito.data

/**
 * The built-in character, used when a chat is opened without a "characterInfo" extra.
 */
val defaultCharacterInfo: AiCharacterInfo by lazy { createAiCharacterDefaults() }

/**
 * Builds the built-in character (id 0); its name and avatar come from the app's resources.
 */
fun createAiCharacterDefaults(): AiCharacterInfo = AiCharacterInfo(id = 0)

/**
 * The fixed head of the character list: the built-in character and the "add" entry (id -1).
 */
fun createAiCharacterPresets(): MutableList<AiCharacterInfo> =
    mutableListOf(defaultCharacterInfo, AiCharacterInfo(id = -1))
