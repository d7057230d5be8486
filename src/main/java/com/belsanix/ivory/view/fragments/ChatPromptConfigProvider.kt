/*
 * Builds the chat prompt configuration by parsing the remote config JSON string with Gson, and
 * falls back to the bundled default JSON when that string is not valid JSON.
 */
package com.belsanix.ivory.view.fragments

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belsanix.ivory.core.model.data.chat.ChatPromptConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object ChatPromptConfigProvider : () -> ChatPromptConfig {
    override fun invoke(): ChatPromptConfig {
        val gson = Gson()
        return try {
            gson.fromJson(
                FirebaseRemoteConfig.getInstance().getString("chat_prompt_config"),
                ChatPromptConfig::class.java
            )
        } catch (e: JsonSyntaxException) {
            // Only JsonSyntaxException is caught, and the default string is parsed the same way,
            // so it must itself be valid JSON or this call throws.
            gson.fromJson(ChatPromptConfig.defaultChatConfig, ChatPromptConfig::class.java)
        }
    }
}
