// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package inapp.payload

import campaign.CampaignContext
import inapp.enums.InAppType
import inapp.enums.Orientation

open class CampaignPayload(
    val campaignId: String,
    val campaignName: String,
    val templateType: String,
    val inAppType: InAppType,
    val supportedOrientations: Set<Orientation>,
    val campaignContext: CampaignContext,
) {
    override fun toString(): String =
        "CampaignPayload(campaignId=$campaignId, campaignName=$campaignName, templateType=$templateType, " +
            "inAppType=$inAppType, supportedOrientations=$supportedOrientations, campaignContext=$campaignContext)"
}
