// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package ig

import campaign.CampaignContext
import inapp.enums.InAppType
import inapp.enums.Orientation
import inapp.payload.CampaignPayload

/** A campaign that the app draws itself: the SDK hands on its data. */
class SelfHandledPayload(
    campaignId: String,
    campaignName: String,
    inAppType: InAppType,
    supportedOrientations: Set<Orientation>,
    campaignContext: CampaignContext,
    val campaignTimestamp: String,
    val payloadData: String?,
    val payloadExpiry: Long,
) : CampaignPayload(campaignId, campaignName, "SELF_HANDLED", inAppType, supportedOrientations, campaignContext)
