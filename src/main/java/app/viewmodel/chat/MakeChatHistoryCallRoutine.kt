/*
 * Delegates directly to ChatViewModel.loadChatHistory.
 */
package app.viewmodel.chat

suspend fun ChatViewModel.makeChatHistoryCallRoutine() {
    loadChatHistory()
}
