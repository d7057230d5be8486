// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import model.EvaluationResult
import payload.CampaignRepresentation
import sdk.SdkInstance

/** Hands out the in-app module's per-instance objects, one of each per SDK instance. */
internal object DataSpecResolver {
    private val repositories = mutableMapOf<String, CampaignRepository>()
    private val stateStores = mutableMapOf<String, IvoryRepositoryApi>()

    fun getRepository(sdkInstance: SdkInstance): CampaignRepository = synchronized(this) {
        repositories.getOrPut(sdkInstance.instanceId) { CampaignRepository() }
    }

    fun getIvoryRepositoryApi(sdkInstance: SdkInstance): IvoryRepositoryApi = synchronized(this) {
        stateStores.getOrPut(sdkInstance.instanceId) { IvoryRepositoryApi() }
    }
}

/** Campaigns scheduled to show after a delay, by campaign id. */
internal class CampaignRepository {
    private val delayedCampaigns = java.util.concurrent.ConcurrentHashMap<String, CampaignRepresentation>()

    fun getDelayedCampaigns(): MutableMap<String, CampaignRepresentation> = delayedCampaigns
}

/** The campaigns under evaluation and, for each one, the last result or reason it was not shown. */
internal class IvoryRepositoryApi {
    private val campaigns = mutableMapOf<String, CampaignRepresentation>()
    private val reasons = mutableMapOf<String, Pair<String, String?>>()

    @Synchronized
    fun saveCampaigns(list: List<CampaignRepresentation>) {
        list.forEach { campaigns[it.meta.campaignId] = it }
    }

    @Synchronized
    fun updateState(campaign: CampaignRepresentation, result: EvaluationResult) {
        reasons[campaign.meta.campaignId] = result.name to null
    }

    @Synchronized
    fun updateReason(campaign: CampaignRepresentation, reason: String, timestamp: String) {
        reasons[campaign.meta.campaignId] = reason to timestamp
    }

    @Synchronized
    fun removeCampaigns(campaignIds: Collection<String>) {
        campaignIds.forEach {
            campaigns.remove(it)
            reasons.remove(it)
        }
    }
}
