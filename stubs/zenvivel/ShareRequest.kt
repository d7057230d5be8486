// Stand-in for the support-chat SDK's request (the SDK is not served; a support service): the user
// and settings that ZenvivelChat hands to the chat screen. Its callbacks notify no one here.
package zenvivel

import java.io.Serializable

class ShareRequest : Serializable {
    var userId: String? = null

    fun buttonClicked() {}

    fun logEvent() {}

    fun urlClicked() {}
}
