/*
 * Carries the settings that every in-app campaign kind shares: ids, container id, supported
 * orientations, type, template, name, campaign context and an optional primary container. It is
 * open so that subclasses can add fields of their own.
 */
package inapp.config

import inapp.payload.AppConfig2
import inapp.enums.InAppType
import inapp.enums.Orientation
import campaign.CampaignContext

internal open class InAppConfigMeta(
    val instanceId: String,
    val campaignId: String,
    val containerId: Int,
    val supportedOrientations: Set<Orientation>,
    val inAppType: InAppType,
    val templateType: String,
    val campaignName: String,
    val campaignContext: CampaignContext,
    val primaryContainer: AppConfig2?
) {
    /**
     * Subclasses wrap this text inside their own toString output.
     */
    override fun toString(): String {
        return "InAppConfigMeta(instanceId=$instanceId, campaignId=$campaignId, containerId=$containerId, " +
                "supportedOrientations=$supportedOrientations, inAppType=$inAppType, templateType=$templateType, " +
                "campaignName=$campaignName, campaignContext=$campaignContext, primaryContainer=$primaryContainer)"
    }
}
