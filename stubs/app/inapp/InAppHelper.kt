// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import android.content.Context
import inapp.payload.CampaignPayload
import nudge.Position
import payload.CampaignRepresentation
import sdk.SdkInstance
import sg.InAppCache

internal object InAppHelper {
    fun isInAppEnabled(context: Context, sdkInstance: SdkInstance): Boolean =
        DataSpecResolver.getPayloadBuilder(context, sdkInstance).isModuleEnabled()

    /** Records when the module last looked for a campaign to show. */
    fun markInAppShown(context: Context, sdkInstance: SdkInstance) {
        DataSpecResolver.getController(sdkInstance).lastShowAttempt = System.currentTimeMillis() / 1000
    }

    fun isDelayedCampaign(campaign: CampaignRepresentation): Boolean = campaign.meta.delaySpec.displayDelay > 0

    fun resetNudgePosition(sdkInstance: SdkInstance, position: Position, campaignId: String) {
        DataSpecResolver.getInAppCache(sdkInstance).removeCampaignProcessing(campaignId)
        NudgePositionManager.removeProcessing(position, NudgePositionManager.getNotNullCurrentActivity())
    }

    /** A payload is valid for its own campaign until the campaign expires. */
    fun isPayloadValid(
        context: Context,
        sdkInstance: SdkInstance,
        campaignMeta: CampaignRepresentation,
        payload: CampaignPayload,
    ): Boolean = payload.campaignId == campaignMeta.meta.campaignId &&
        campaignMeta.meta.campaignExpiry >= System.currentTimeMillis() / 1000

    fun isCampaignVisible(inAppCache: InAppCache, currentActivityName: String?, campaignId: String): Boolean =
        inAppCache.visibleCampaigns[currentActivityName ?: ""]?.contains(campaignId) == true

    fun isCampaignProcessing(inAppCache: InAppCache, campaignId: String): Boolean =
        inAppCache.isCampaignProcessing(campaignId)
}
