// Stand-in for the support-chat SDK's request (the SDK is not served; a support service): the user
// and settings that ZenvivelChat hands to the chat screen. Its callbacks notify no one here.
package zenvivel

import java.io.Serializable

class ShareRequest : Serializable {
    var userId: String? = null
    var clientId: String? = null
    var userName: String? = null
    var userPhone: String? = null
    var userEmail: String? = null
    var debugMode: Boolean = false
    var recipeId: String? = null
    var notificationToken: String? = null
    var fields: List<ShareParam> = emptyList()

    fun buttonClicked() {}

    fun logEvent() {}

    fun urlClicked() {}

    /** Where a field shows in the chat: on the user's record or on the conversation. */
    enum class ShareSource { USER, ROOM }

    class ShareParam(val key: String, val value: String, val source: ShareSource) : Serializable

    /** Collects the request's settings; build hands them over in one request. */
    class ShareRequestBuilder {
        private val request = ShareRequest()

        fun clientId(clientId: String?) = apply { request.clientId = clientId }

        fun userId(userId: String?) = apply { request.userId = userId }

        fun userName(userName: String?) = apply { request.userName = userName }

        fun userPhone(userPhone: String?) = apply { request.userPhone = userPhone }

        fun userEmail(userEmail: String?) = apply { request.userEmail = userEmail }

        fun debugMode(debugMode: Boolean) = apply { request.debugMode = debugMode }

        fun recipeId(recipeId: String?) = apply { request.recipeId = recipeId }

        fun notificationToken(token: String?) = apply { request.notificationToken = token }

        fun fields(fields: List<ShareParam>) = apply { request.fields = fields }

        fun build(): ShareRequest = request
    }
}
