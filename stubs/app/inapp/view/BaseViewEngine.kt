// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package app.inapp.view

import android.content.Context
import app.inapp.DataSpecResolver
import model.Payload
import model.ViewArgs
import sdk.SdkInstance
import utils.LogTimestamp

/** What every view builder shares: the context, the payload it builds, and the failures it reports. */
abstract class BaseViewEngine(
    private val context: Context,
    payload: Payload,
    viewArgs: ViewArgs,
) {
    fun getContext(): Context = context

    /** The reason is kept with the campaign's state, as a skipped campaign's is. */
    fun reportFailure(payload: Payload, reason: String, sdkInstance: SdkInstance) {
        DataSpecResolver.getIvoryRepositoryApi(sdkInstance).updateReason(payload.campaignId, reason, LogTimestamp.now())
    }
}
