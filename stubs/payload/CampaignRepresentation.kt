// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package payload

import inapp.enums.Orientation
import model.CampaignType
import nudge.Position

/** A campaign as the evaluator sees it: its meta from the server and its local display state. */
class CampaignRepresentation(val meta: CampaignMetaData, val state: CampaignState) {
    override fun toString(): String = "CampaignRepresentation(meta=$meta, state=$state)"
}

data class CampaignMetaData(
    val campaignId: String,
    val displayType: String,
    val position: Position?,
    val purpose: CampaignType?,
    val supportedOrientations: Set<Orientation>,
    val delaySpec: DelaySpec,
    val campaignExpiry: Long,
    val targeting: Targeting,
)

data class CampaignState(val displayCount: Long, val lastDisplayTime: Long)

/** displayDelay: seconds to wait before a chosen campaign is shown (0: at once). */
data class DelaySpec(val frequency: Frequency, val displayDelay: Long)

data class Frequency(val ignoreGlobalDelay: Boolean, val maxCount: Long, val minDelay: Long)

data class Targeting(val screenTargeting: ScreenTargeting)

data class ScreenTargeting(val activityName: String?, val contexts: Set<String>?)
