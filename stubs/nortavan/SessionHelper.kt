// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package nortavan

import sdk.SdkInstance

internal object SessionHelper {
    fun startTermination(sdkInstance: SdkInstance, sessionId: String) {
        sdkInstance.logger.log { "SessionHelper startTermination() : terminating test session $sessionId" }
    }
}
