// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import android.content.Context
import android.content.res.Configuration
import inapp.enums.Orientation
import inapp.payload.CampaignPayload

internal object NetworkUtils {
    fun getOrientation(context: Context): Int = context.resources.configuration.orientation

    /** Configuration.ORIENTATION_PORTRAIT/LANDSCAPE against the campaign's set; other values never match. */
    fun isOrientationSupported(orientation: Int, supported: Set<Orientation>): Boolean = when (orientation) {
        Configuration.ORIENTATION_PORTRAIT -> Orientation.PORTRAIT in supported
        Configuration.ORIENTATION_LANDSCAPE -> Orientation.LANDSCAPE in supported
        else -> false
    }

    /** A positive view id for the campaign's root container, stable per campaign id. */
    fun getContainerId(campaignPayload: CampaignPayload): Int =
        (campaignPayload.campaignId.hashCode() and 0x00FFFFFF) or 0x01000000
}
