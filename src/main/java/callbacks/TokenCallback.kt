package callbacks

import push.PushToken

/**
 * Receives a push token.
 */
interface TokenCallback {
    /**
     * Called when a push token is received
     * @param token The received PushToken
     */
    fun onTokenReceived(token: PushToken)
}
