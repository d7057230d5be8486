// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.inapp.view.ViewEngine
import entities.Batch
import entities.DataPoint
import exceptions.SdkDisabledException
import global.ThreadHolder
import handler.ActivityHolder
import inapp.payload.CampaignPayload
import model.EvaluationResult
import model.Payload
import model.ViewArgs
import org.json.JSONObject
import payload.CampaignRepresentation
import runtime.AsyncExecutor
import sdk.SdkInstance
import sdk.Size
import session.NortaVanMeta
import session.SessionTerminationMeta
import sg.InAppCache
import yg.InAppListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Hands out the in-app module's per-instance objects, one of each per SDK instance. */
internal object DataSpecResolver {
    private val repositories = ConcurrentHashMap<String, CampaignRepository>()
    private val stateStores = ConcurrentHashMap<String, IvoryRepositoryApi>()
    private val controllers = ConcurrentHashMap<String, InAppController>()
    private val caches = ConcurrentHashMap<String, InAppCache>()
    private val storages = ConcurrentHashMap<String, NortaVanStorage>()

    fun getRepository(sdkInstance: SdkInstance): CampaignRepository =
        repositories.getOrPut(sdkInstance.instanceId) { CampaignRepository() }

    fun getIvoryRepositoryApi(sdkInstance: SdkInstance): IvoryRepositoryApi =
        stateStores.getOrPut(sdkInstance.instanceId) { IvoryRepositoryApi() }

    fun getController(sdkInstance: SdkInstance): InAppController =
        controllers.getOrPut(sdkInstance.instanceId) { InAppController(sdkInstance) }

    fun getAnalytics(sdkInstance: SdkInstance): InAppController = getController(sdkInstance)

    fun getPayloadBuilder(context: Context, sdkInstance: SdkInstance): PayloadBuilder = PayloadBuilder(sdkInstance)

    fun getInAppCache(sdkInstance: SdkInstance): InAppCache = caches.getOrPut(sdkInstance.instanceId) { InAppCache() }

    fun getStorage(context: Context, sdkInstance: SdkInstance): NortaVanStorage =
        storages.getOrPut(sdkInstance.instanceId) { NortaVanStorage(sdkInstance) }
}

/** Campaigns scheduled to show after a delay, by campaign id. */
internal class CampaignRepository {
    private val delayedCampaigns = ConcurrentHashMap<String, CampaignRepresentation>()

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
    fun updateReason(campaignId: String, reason: String, timestamp: String) {
        reasons[campaignId] = reason to timestamp
    }

    @Synchronized
    fun removeCampaigns(campaignIds: Collection<String>) {
        campaignIds.forEach {
            campaigns.remove(it)
            reasons.remove(it)
        }
    }
}

/** Schedules delayed campaigns, records shown ones and holds the state of a test session. */
internal class InAppController(private val sdkInstance: SdkInstance) {
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private val inAppManager = InAppManager(sdkInstance)
    @Volatile private var terminationInProgress = false
    @Volatile var lastShowAttempt = 0L
    @Volatile var lastShowTime = 0L
    @Volatile private var nudgesShown = 0

    fun scheduleCampaign(
        context: Context,
        campaignMeta: CampaignRepresentation,
        campaignPayload: CampaignPayload,
        callback: InAppListener?,
    ) {
        val campaignId = campaignMeta.meta.campaignId
        DataSpecResolver.getRepository(sdkInstance).getDelayedCampaigns()[campaignId] = campaignMeta
        DataSpecResolver.getInAppCache(sdkInstance).getPayloadMap()[campaignId] = campaignPayload
        scheduler.schedule({
            DataSpecResolver.getRepository(sdkInstance).getDelayedCampaigns().remove(campaignId)
            InAppDisplayController(context, sdkInstance).showDelayInApp(campaignMeta, campaignPayload, callback)
        }, campaignMeta.meta.delaySpec.displayDelay, TimeUnit.SECONDS)
    }

    fun getInAppManager(): InAppManager = inAppManager

    fun onNudgeShown(context: Context) {
        nudgesShown++
    }

    fun isTerminationInProgress(): Boolean = terminationInProgress

    fun setTerminationInProgress(inProgress: Boolean) {
        terminationInProgress = inProgress
    }

    fun resetSessionData() {
        DataSpecResolver.getInAppCache(sdkInstance).setNortaVanMeta(null)
    }

    fun clearSession(context: Context) {
        DataSpecResolver.getStorage(context, sdkInstance).clear()
    }

    fun onSessionTerminated(context: Context, meta: SessionTerminationMeta) {
        sdkInstance.logger.log { "InAppController onSessionTerminated() : session ${meta.sessionId} ended" }
    }
}

/**
 * Shows a native campaign: ViewEngine builds its views on the calling thread, and they are added over the
 * content of the activity in front on the main thread; the campaign is then recorded as shown.
 */
internal class InAppManager(private val sdkInstance: SdkInstance) {
    fun showInApp(context: Context, campaignMeta: CampaignRepresentation, campaignPayload: CampaignPayload) {
        val cache = DataSpecResolver.getInAppCache(sdkInstance)
        val activity = ActivityHolder.instance.currentActivity
        val view = if (campaignPayload is Payload && activity != null) {
            ViewEngine(activity, sdkInstance, campaignPayload, viewArgs(activity)).createInAppView()
        } else null
        if (view == null) {
            sdkInstance.logger.log(1) { "InAppManager showInApp() : cannot show campaign ${campaignPayload.campaignId}" }
            cache.removeCampaignProcessing(campaignPayload.campaignId)
            campaignMeta.meta.position?.let { NudgePositionManager.removeProcessing(it, NudgePositionManager.getNotNullCurrentActivity()) }
            return
        }
        ThreadHolder.MainThread.getHandler().post {
            activity!!.findViewById<ViewGroup>(android.R.id.content).addView(view)
            recordShown(campaignMeta, campaignPayload, activity.javaClass.name)
        }
    }

    private fun viewArgs(activity: Activity): ViewArgs {
        val metrics = activity.resources.displayMetrics
        val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else 0
        return ViewArgs(Size(metrics.widthPixels, metrics.heightPixels), statusBarHeight)
    }

    private fun recordShown(campaignMeta: CampaignRepresentation, campaignPayload: CampaignPayload, activity: String) {
        DataSpecResolver.getController(sdkInstance).lastShowTime = System.currentTimeMillis() / 1000
        val cache = DataSpecResolver.getInAppCache(sdkInstance)
        cache.visibleCampaigns.getOrPut(activity) { ConcurrentHashMap.newKeySet() }.add(campaignPayload.campaignId)
        campaignMeta.meta.position?.let { position ->
            synchronized(NudgePositionManager.getLock()) {
                NudgePositionManager.visible.getOrPut(activity) { mutableSetOf() }.add(position)
            }
            NudgePositionManager.removeProcessing(position, activity)
        }
        cache.removeCampaignProcessing(campaignPayload.campaignId)
        sdkInstance.logger.log { "InAppManager showInApp() : shown campaign ${campaignPayload.campaignId}" }
    }
}

/** The payload of a campaign and the global state that each evaluation reads. */
internal class PayloadBuilder(private val sdkInstance: SdkInstance) {
    fun buildPayload(
        campaignMeta: CampaignRepresentation,
        currentContext: String,
        delay: Set<String>?,
        triggerActivityName: String?,
        triggerMeta: ig.SheetFragment?,
    ): CampaignPayload? = DataSpecResolver.getInAppCache(sdkInstance).getPayloadMap()[campaignMeta.meta.campaignId]

    fun getCurrentState(): AsyncExecutor = AsyncExecutor(
        lastShowTime = DataSpecResolver.getController(sdkInstance).lastShowTime,
        globalDelay = sdkInstance.getRemoteConfig().inApp.globalDelaySeconds,
        currentDeviceTime = System.currentTimeMillis() / 1000,
    )

    fun isModuleEnabled(): Boolean = sdkInstance.getRemoteConfig().inApp.isEnabled
}

/** The test session's data points and batches, kept in memory; sent batches go to the stand-in backend list. */
internal class NortaVanStorage(private val sdkInstance: SdkInstance) {
    private var nextId = 1L
    private val dataPoints = mutableListOf<DataPoint>()
    private val batches = mutableListOf<Batch>()
    internal val sentBatches = mutableListOf<JSONObject>()

    fun getSessionMeta(): NortaVanMeta? = DataSpecResolver.getInAppCache(sdkInstance).getNortaVanMeta()

    @Synchronized
    fun insertDataPoint(dataPoint: DataPoint): Long {
        val stored = dataPoint.copy(id = nextId++)
        dataPoints.add(stored)
        return stored.id
    }

    @Synchronized
    fun getDataPoints(limit: Int): List<DataPoint> = dataPoints.take(limit)

    @Synchronized
    fun deleteDataPoints(points: List<DataPoint>): Long {
        val ids = points.map { it.id }.toSet()
        val before = dataPoints.size
        dataPoints.removeAll { it.id in ids }
        return (before - dataPoints.size).toLong()
    }

    @Synchronized
    fun insertBatch(batch: Batch): Long {
        val stored = batch.copy(id = nextId++)
        batches.add(stored)
        return stored.id
    }

    @Synchronized
    fun getBatches(limit: Int): List<Batch> = batches.take(limit)

    @Synchronized
    fun deleteBatch(batch: Batch) {
        batches.removeAll { it.id == batch.id }
    }

    fun sendBatch(context: Context, batchId: Long, payload: JSONObject, requestPayload: JSONObject) {
        if (!sdkInstance.getRemoteConfig().inApp.isEnabled) throw SdkDisabledException("in-app module disabled")
        synchronized(this) {
            sentBatches.add(JSONObject().put("batchId", batchId).put("data", payload).put("meta", requestPayload))
        }
    }

    @Synchronized
    fun clear() {
        dataPoints.clear()
        batches.clear()
    }
}
