/*
 * Describes the chat prompt settings, with Gson mapping each field from the snake_case key in its
 * @SerializedName annotation. It also supplies a default configuration, but as raw JSON text
 * rather than as an object. That text passes through LocalizedStrings.translate before it is
 * returned, so a caller must parse the result to get a ChatPromptConfig.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName
import app.util.LocalizedStrings

/**
 * Every field except profile is non-nullable and has no default, so each must be given on
 * construction; profile is null when omitted.
 */
data class ChatPromptConfig(
    @SerializedName("frequency_in_seconds")
    val frequencyInSeconds : Int,

    @SerializedName("is_enabled")
    val isEnabled: Boolean,

    @SerializedName("minimum_messages")
    val minimumMessages: Int,
    // Min chat messages
    @SerializedName("prompts")
    val prompts: List<Prompt>,

    @SerializedName("start_delay_in_seconds")
    val startDelayInSeconds : Int,
    // Seconds after which prompts are visible
    @SerializedName("repeat_count")
    val repeatCount : Int,

    @SerializedName("bot_profile")
    val profile: Profile? = null
){
    companion object {
        /**
         * A getter with no backing field, so each read rebuilds the text and calls translate
         * again. trimIndent first strips the shared leading indentation. The %s in the follow
         * message stays unformatted here.
         */
        val defaultChatConfig: String
            get() = LocalizedStrings.translate(
                """
                            {
                              "is_enabled" : true,
                              "prompts": [
                                  {
                                    "key" : "follow",
                                    "message" : "Follow to get notified whenever %s comes Online",
                                    "cta" : "FOLLOW"
                                  },
                                  {
                                    "key" : "share",
                                    "message" : "Share the livestream with friends and enjoy together",
                                    "cta" : "SHARE"
                                  }
                                ],
                              "start_delay_in_seconds": 20,
                              "frequency_in_seconds": 20,
                              "minimum_messages": 2,
                              "repeat_count":5,
                              "bot_profile" : {
                            	  "username" : "Hippoji",
                            	  "avatar" : ""
                              }
                            }
                        """.trimIndent()
            )

    }
}
