/*
 * Builds a prompt-type chat message response from a Prompt. It fills the prompt's message template
 * with the streamer name, or returns null when prompts are disabled in the config.
 */
package com.belsanix.ivory.core.model.data.chat

enum class ChatPrompt(val key: String) {
    FOLLOW("follow"),
    SHARE("share");

    companion object {
        fun get(prompt: Prompt, streamerName: String, chatPromptConfig: ChatPromptConfig): MessageResponse? {
            if (!chatPromptConfig.isEnabled) {
                return null
            }

            // When the config has no profile, a fallback profile is used.
            val promptProfile = chatPromptConfig.profile ?: Profile("", null, "Hippoji", "")
            val ts = System.currentTimeMillis().toString()
            val message = Message(MessageType.PROMPT.value, "", "", promptProfile, null, "", "", null)
            message.message = String.format(prompt.message, streamerName)
            message.cta = prompt.cta
            message.promptKey = prompt.key
            return MessageResponse(ts, message)
        }
    }
}
