/*
 * Extends the shared in-app meta with a screen position for nudge campaigns. Every other argument
 * goes unchanged to the base constructor, so the caller supplies the container id and the primary
 * container itself.
 */
package inapp.config

import nudge.Position
import inapp.payload.AppConfig2
import inapp.enums.InAppType
import inapp.enums.Orientation
import campaign.CampaignContext

internal class NudgeConfigMeta(
    instanceId: String,
    campaignId: String,
    containerId: Int,
    supportedOrientations: Set<Orientation>,
    val position: Position,
    inAppType: InAppType,
    templateType: String,
    campaignName: String,
    campaignContext: CampaignContext,
    primaryContainer: AppConfig2?
): InAppConfigMeta(
    instanceId = instanceId,
    campaignId = campaignId,
    containerId = containerId,
    supportedOrientations = supportedOrientations,
    inAppType = inAppType,
    templateType = templateType,
    campaignName = campaignName,
    campaignContext = campaignContext,
    primaryContainer = primaryContainer
) {
    /**
     * Prints the position first, then the base fields from super.toString().
     */
    override fun toString(): String {
        return "NudgeConfigMeta(position=$position, ${super.toString()})"
    }
}
