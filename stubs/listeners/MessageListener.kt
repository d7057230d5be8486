/*
 * Stand-in for the push SDK's message listener (the SDK is not served): the app's hook for each
 * incoming push message.
 */
package listeners

import com.google.firebase.messaging.RemoteMessage
import java.io.IOException

interface MessageListener {
    @Throws(IOException::class)
    fun onPushReceived2(remoteMessage: RemoteMessage)
}
