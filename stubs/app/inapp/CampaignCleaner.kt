// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import payload.CampaignRepresentation
import sdk.SdkInstance

internal object CampaignCleaner {
    fun removeCampaigns(campaigns: List<CampaignRepresentation>, sdkInstance: SdkInstance) {
        DataSpecResolver.getIvoryRepositoryApi(sdkInstance).removeCampaigns(campaigns.map { it.meta.campaignId })
    }
}
