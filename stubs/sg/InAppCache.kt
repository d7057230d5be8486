// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package sg

import inapp.payload.CampaignPayload
import nudge.Position
import payload.CampaignRepresentation
import qg.NortaVanEvent
import session.NortaVanMeta
import java.util.concurrent.ConcurrentHashMap

/** The in-app module's memory: synced campaigns by kind, payloads of scheduled campaigns, campaigns being processed or shown, and the events of a test session. */
class InAppCache {
    private val generalCampaigns = mutableListOf<CampaignRepresentation>()
    private val selfHandledCampaigns = mutableListOf<CampaignRepresentation>()
    private val nudgesByPosition = mutableMapOf<Position, List<CampaignRepresentation>>()
    private val processingCampaigns = ConcurrentHashMap.newKeySet<String>()
    internal val visibleCampaigns = ConcurrentHashMap<String, MutableSet<String>>()
    private val payloadMap = ConcurrentHashMap<String, CampaignPayload>()
    private var appContexts: Set<String>? = null
    private var nortaVanMeta: NortaVanMeta? = null
    private val nortaVanEvents = mutableListOf<NortaVanEvent>()

    fun getGeneralCampaigns(): List<CampaignRepresentation> = generalCampaigns

    fun getSelfHandledCampaigns(): List<CampaignRepresentation> = selfHandledCampaigns

    fun getNudgesByPosition(): Map<Position, List<CampaignRepresentation>> = nudgesByPosition

    fun setCampaignProcessing(campaignId: String) {
        processingCampaigns.add(campaignId)
    }

    fun removeCampaignProcessing(campaignGroup: String) {
        processingCampaigns.remove(campaignGroup)
    }

    internal fun isCampaignProcessing(campaignId: String): Boolean = campaignId in processingCampaigns

    /** The app contexts set for the current screen; null when none are set. */
    fun getStateTimestamp(): Set<String>? = appContexts

    fun getPayloadMap(): MutableMap<String, CampaignPayload> = payloadMap

    fun getNortaVanMeta(): NortaVanMeta? = nortaVanMeta

    internal fun setNortaVanMeta(meta: NortaVanMeta?) {
        nortaVanMeta = meta
    }

    @Synchronized
    fun getNortaVanEvents(): List<NortaVanEvent> = nortaVanEvents.toList()

    @Synchronized
    fun clearNortaVanEvents() {
        nortaVanEvents.clear()
    }

    @Synchronized
    internal fun addNortaVanEvent(event: NortaVanEvent) {
        nortaVanEvents.add(event)
    }
}
