/*
 * Each run lowers a shared countdown by one, shows the new value in the chat input hint and then
 * has the fragment refresh its input layout.
 */
package com.belsanix.ivory.view.fragments

import app.util.getStringFromFragment
import com.belsanix.ivory.R
import kotlin.jvm.internal.Ref

internal class ChatCountdownUpdater(
    private val fragment: ChatFragment,
    private val counter: Ref.IntRef
) : () -> Unit {
    override fun invoke() = updateChatCountdown()

    private fun updateChatCountdown() {
        with(fragment.binding) {
            // The counter is decremented before formatting, so a counter at 5 shows 4; the IntRef
            // object is passed in, so whoever holds it sees the lowered value.
            chatEditText.hint = String.format(
                fragment.getStringFromFragment(R.string.you_can_chat_in), --counter.element
            )
            fragment.updateInputLayout()
        }
    }
}
