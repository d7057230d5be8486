/*
 * Builds the in-app meta for an HTML campaign from its payload alone: most base fields are copied
 * straight from it, the container id comes from NetworkUtils, and the primary container is always
 * null.
 */
package inapp.config

import app.inapp.NetworkUtils
import inapp.payload.CampaignPayload

internal class HtmlInAppConfigMeta (
    instanceId: String,
    val campaignPayload: CampaignPayload
): InAppConfigMeta(
    instanceId = instanceId,
    campaignId = campaignPayload.campaignId,
    containerId = NetworkUtils.getContainerId(campaignPayload = campaignPayload),
    supportedOrientations = campaignPayload.supportedOrientations,
    inAppType = campaignPayload.inAppType,
    templateType = campaignPayload.templateType,
    campaignName = campaignPayload.campaignName,
    campaignContext = campaignPayload.campaignContext,
    primaryContainer = null
) {
    override fun toString(): String {
        return "HtmlInAppConfigMeta(campaignPayload=$campaignPayload, ${super.toString()})"
    }
}
