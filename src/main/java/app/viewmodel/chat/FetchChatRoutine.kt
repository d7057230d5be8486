/*
 * An endless polling loop: each pass waits the view model's timestamp delay and, only while
 * isFetchEnabled holds, then fetches chats. It ends only when its coroutine is cancelled during a
 * delay.
 */
package app.viewmodel.chat

import kotlinx.coroutines.delay

suspend fun ChatViewModel.fetchChatRoutine() {
    while (true) {
        if(isFetchEnabled) {
            val timestamp by ::timestamp
            delay(timestamp)
            fetchChats()
        } else {
            delay(timestamp)
        }
    }
}
