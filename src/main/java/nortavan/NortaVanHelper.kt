/*
 * Moves test in-app events of a running session from the in-memory cache into stored data points,
 * groups those into stored batches, and sends the batches. Events enter through send, which keeps
 * them only while the cache holds session meta; writeEventsToStorage turns them into data points,
 * createAndSaveBatches packs up to 100 data points into each request batch, and syncData sends and
 * deletes batches 100 at a time. Batching and syncing share one lock, so within an instance they
 * don't interleave. syncAndTerminateSession runs the same pipeline with a termination flag set,
 * during which batchAndSyncData returns early.
 */
package nortavan

import android.content.Context
import app.inapp.DataSpecResolver
import app.inapp.nortaVanDataPointToJson
import app.inapp.nortaVanDataToJson
import session.SessionTerminationMeta
import org.json.JSONObject
import sdk.SdkInstance
import testmodel.TestInAppRequest
import entities.Batch
import entities.DataPoint
import utils.ContextUtils
import utils.JsonObjectBuilder
import utils.LogTimestamp
import storage.TestInAppEventParser
import exceptions.SdkDisabledException
import qg.NortaVanEvent

internal class NortaVanHelper(
    private val sdkInstance: SdkInstance
) {
    private val tag = "InApp_8.1.1_NortaVanHelper"

    companion object {
        /** Keeps the event for the running test session; without a session it is dropped. */
        fun send(sdkInstance: SdkInstance, event: NortaVanEvent) {
            val cache = DataSpecResolver.getInAppCache(sdkInstance)
            if (cache.getNortaVanMeta() != null) cache.addNortaVanEvent(event)
        }
    }
    /**
     * Guards createAndSaveBatches and syncData; writeEventsToStorage takes no lock when called on
     * its own.
     */
    private val lock = Any()
    fun batchAndSyncData(context: Context) {
        try {
            sdkInstance.logger.log { "$tag batchAndSyncData(): Batch and Sync Test InApp Data" }
            val inAppController = DataSpecResolver.getController(
                sdkInstance
            )
            // While syncAndTerminateSession holds the termination flag, this call does nothing, so
            // it doesn't batch or send alongside the termination flow.
            if (inAppController.isTerminationInProgress()) {
                sdkInstance.logger.log {
                    "$tag writeEventsToStorage() : NortaVan Session Termination in Progress,Returning"
                }
                return
            }
            // Batching runs first so the sync that follows also sends events that were just moved
            // out of the cache.
            createAndSaveBatches(context)
            syncData(context)
        } catch (t: Throwable) {
            // Failures are logged and swallowed; the caller gets no signal.
            sdkInstance.logger.log(1, t) { "$tag batchAndSyncData(): " }
        }
    }
    /**
     * Writes events to stored data points then creates & saves batches from these
     * data point events. The batches are saved into local database.
     *
     * @param context: Application Context.
     */
    fun createAndSaveBatches(context: Context) {
        synchronized(lock) {
            try {
                sdkInstance.logger.log { "$tag createAndSaveBatches() : Create batches for NortaVan Data" }

                val inAppRepository = DataSpecResolver.getStorage(context, sdkInstance)
                //Bring in inApp Meta Data
                val sessionMeta = inAppRepository.getSessionMeta() ?: run {
                    sdkInstance.logger.log { "createAndSaveBatches() : Test InApp Meta is Null" }
                    return
                }

                //Move Data in DB
                writeEventsToStorage(context)

                //Read Data from DB and make Batches
                var dataPoints = inAppRepository.getDataPoints(
                    100
                )
                // Each pass turns up to 100 data points into one batch; for example 250 points
                // give batches of 100, 100 and 50, and the loop ends when a read comes back empty.
                while (dataPoints.isNotEmpty()) {

                    val sessionId = sessionMeta.sessionId
                    // Each stored data point holds an event as JSON text, parsed back here into an
                    // event for the request.
                    val inApps = dataPoints.map { dataPoint ->
                        TestInAppEventParser().parse(JSONObject(dataPoint.data))
                    }
                    val basicInfo = sessionMeta.attributes
                    val nortaVanRequest = TestInAppRequest(sessionId, basicInfo, inApps)
                    val data = nortaVanDataToJson(nortaVanRequest)

                    // Created with id -1 before insertion; the code treats a returned id of -1L as
                    // a failed write.
                    val batch = Batch(
                        -1,
                        data,
                        ContextUtils.currentTime()
                    )

                    val savedBatchId = inAppRepository.insertBatch(batch)

                    // Stopping here keeps the data points stored for a later run instead of
                    // deleting points that have no saved batch.
                    if (savedBatchId == -1L) {
                        sdkInstance.logger.log(1) { "$tag createAndSaveBatches() : Error writing batch" }
                        break
                    }

                    // Deleting the batched points is what moves the loop forward; if it fails the
                    // loop stops, since the next read would return the same points and batch them
                    // again.
                    if (inAppRepository.deleteDataPoints(dataPoints) == -1L) {
                        sdkInstance.logger.log(1) { "$tag createAndSaveBatches() : Error deleting data points" }
                        break
                    }

                    dataPoints = inAppRepository.getDataPoints(
                        100
                    )
                }
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { "$tag createAndSaveBatches() : " }
            }
        }
    }

    /**
     * Built anew for every batch sent, so request_time is the moment of that send.
     */
    fun buildRequestPayload(): JSONObject {
        return JsonObjectBuilder()
            .put("appState", ContextUtils.getAppState())
            .put("request_time", LogTimestamp.now())
            .build()
    }

    /**
     * Batches and syncs the pending NortaVan data, then terminates the test session.
     * The termination is always completed, even when the sync fails.
     *
     * @param context : Application Context.
     */
    fun syncAndTerminateSession(context: Context, sessionTerminationMeta: SessionTerminationMeta) {
        try {
            sdkInstance.logger.log { "$tag syncAndTerminateSession(): Sync And Terminate NortaVan Session" }
            // The flag is set before batching so a concurrent batchAndSyncData returns early
            // instead of competing with this flow.
            SessionHelper.startTermination(sdkInstance, sessionTerminationMeta.sessionId)
            DataSpecResolver.getController(sdkInstance).setTerminationInProgress(true)
            createAndSaveBatches(context)
            syncData(context)
            val inAppRepository = DataSpecResolver.getStorage(context, sdkInstance)
            val controller = DataSpecResolver.getController(sdkInstance)
            // Session data is reset before the meta is read for the log line and before the
            // session is cleared.
            controller.resetSessionData()
            val sessionMeta = inAppRepository.getSessionMeta()
            sdkInstance.logger.log {
                "$tag syncAndTerminateSession() : Test InApp Session Terminated for ${sessionMeta?.sessionId}"
            }
            controller.clearSession(context)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag syncAndTerminateSession(): "
            }
        } finally {
            // Runs even when batching, syncing or clearing throws, so the flag is always lowered
            // and the termination callback always fires.
            val controller = DataSpecResolver.getController(sdkInstance)
            controller.setTerminationInProgress(false)
            controller.onSessionTerminated(context, sessionTerminationMeta)
        }
    }

    /**
     * Syncs data-points by reading batches from inapp repository and sending them
     *
     * @param context : Application Context
     *
     * @return :
     *  true if sync is successful
     *  false if sync fails.
     */
    fun syncData(context: Context): Boolean {
        synchronized(lock) {
            try {
                sdkInstance.logger.log { "$tag syncData() : Sync NortaVan Data" }
                val inAppRepository = DataSpecResolver.getStorage(context, sdkInstance)
                // Reads up to 100 stored batches; the outer loop repeats until none are left.
                var batches = inAppRepository.getBatches(100)
                while (batches.isNotEmpty()) {
                    batches.forEach { batch ->
                        sdkInstance.logger.log { "$tag syncData() : Syncing batch, batch-id: ${batch.id}" }
                        // A batch is deleted only after sendBatch returns; if it throws, both
                        // loops are left, the batch stays stored and the method returns false.
                        inAppRepository.sendBatch(context, batch.id, batch.payload, buildRequestPayload())
                        inAppRepository.deleteBatch(batch)
                    }
                    batches = inAppRepository.getBatches(100)
                }
                sdkInstance.logger.log { "$tag syncData() : Nothing found to send." }
                return true
            } catch (t: Throwable) {
                // A disabled SDK is logged without a stack trace; every failure returns false.
                if (t is SdkDisabledException) {
                    sdkInstance.logger.log(1) { "$tag syncData() : Account or SDK Disabled." }
                } else {
                    sdkInstance.logger.log(1, t) { "$tag syncData() : " }
                }
                return false
            }
        }
    }
     fun writeEventsToStorage(context: Context) {
        try {
            sdkInstance.logger.log {
                "$tag writeEventsToStorage() : Writing Events to Storage"
            }
            val cache = DataSpecResolver.getInAppCache(sdkInstance)
            // Without test session meta in the cache, it returns before reading or clearing
            // events, so they stay cached.
            val sessionId = cache.getNortaVanMeta()?.sessionId ?: return
            val dataAccessor = DataSpecResolver.getStorage(context, sdkInstance)
            // The events are copied into a new list before the cache is cleared, so the loop works
            // on its own list.
            val events = cache.getNortaVanEvents().toMutableList()
            cache.clearNortaVanEvents()
            events.forEach {
                // The event time is converted to epoch seconds for the stored data point.
                val dbTime = LogTimestamp.toEpochSeconds(it.time)
                val dataPoint = DataPoint(
                    -1,
                    sessionId,
                    dbTime,
                    nortaVanDataPointToJson(it).toString()
                )
                // The cache was cleared beforehand, so if an insert throws, the events not yet
                // inserted are kept nowhere.
                dataAccessor.insertDataPoint(dataPoint)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$tag writeEventsToStorage(): "
            }
        }
    }
}
