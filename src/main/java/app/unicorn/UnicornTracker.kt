/*
 * Keeps analytics events in a stored list in the app store and sends them to the server in batches
 * of at most ten. Each new event is appended on a single-threaded scope, and the list size then
 * decides the next step: ten or more events, or a forced event, start an upload at once, otherwise
 * a single 20-second timer is started. Uploads run publishEvents on the main scope, one at a time,
 * and delete each accepted batch from the stored list. setApplication must run before the first
 * upload, because the HTTP client is built only once and reads the context only then.
 */
package app.unicorn

import android.app.Application
import app.api.UnicornLogApi
import app.network.ApiClient
import app.network.interceptors.OAuthInterceptor
import app.util.DebugConfig
import app.util.DebugLogger
import app.util.getAppStore
import com.google.android.gms.net.CronetProviderInstaller
import com.google.gson.GsonBuilder
import com.belsanix.ivory.core.model.data.unicorn.UnicornEvent
import com.belsanix.ivory.core.model.data.unicorn.UnicornLogRequest
import com.google.net.cronet.okhttptransport.CronetInterceptor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.chromium.net.CronetEngine
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object UnicornTracker {

    /**
     * Read only when the HTTP client is built; if it is still null at that moment, no Cronet
     * interceptor is added.
     */
    private var appContext: Application? = null

    /**
     * Every read and write of the stored event list goes through this lock.
     */
    private val eventsLock = ReentrantReadWriteLock()

    /**
     * Makes sure at most one 20-second timer is waiting at any time.
     */
    private val uploadScheduled = AtomicBoolean(false)
    /**
     * Allows only one publishEvents pass at a time; it is cleared in uploadToServer and also after
     * the last batch in publishEvents.
     */
    private val uploadInProgress = AtomicBoolean(false)

    /**
     * Only numbers events in the network log; it is set back to 1 after each batch.
     */
    private val eventCounter = AtomicInteger(1)

    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * A single thread, so appends run one after another in launch order and none is lost to a
     * parallel write.
     */
    private val uploadScope =
        CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())

    /**
     * Built on first use, so the client sees whatever appContext holds at the first upload.
     */
    private val apiLazy = lazy {
        Retrofit.Builder()
            .baseUrl(ApiClient.unicornUrl)
            .client(createHttpClient())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .serializeNulls()
                        .create()
                )
            )
            .build()
            .create(UnicornLogApi::class.java)
    }

    private val apiService: UnicornLogApi by apiLazy

    /**
     * Reads the stored request, appends the event, writes it back, then reads again to get the
     * size. Example: 9 stored plus this event gives 10, so an upload starts.
     */
    private fun logEvent(event: UnicornEvent, forceUpload: Boolean = false) {
        uploadScope.launch {
            logNetworkMessage("event #${eventCounter.getAndIncrement()} | ${event.eventName}")
            logMessage("Received event ${event.eventName}")

            var request = eventsLock.read {
                getAppStore().unicornLog.get() ?: UnicornLogRequest()
            }
            eventsLock.write {
                getAppStore().unicornLog.set(request.apply {
                    events.add(event)
                })
            }

            // The size check uses this fresh read of what was just stored.
            request = eventsLock.read {
                getAppStore().unicornLog.get() ?: UnicornLogRequest()
            }

            // Either the batch limit is reached or there is a force flush
            if (forceUpload || request.events.size >= 10) {
                uploadToServer()
            } else {
                scheduleUpload()
            }
        }
    }

    /**
     * A null name drops the event; the properties are written to the debug log as JSON indented by
     * 2.
     */
    fun logEvent(eventName: String?, props: JSONObject?) {
        if (eventName != null) {
            logMessage("####\n\n$eventName::\n${props?.toString(2)}\n###")
            logEvent(UnicornEvent(eventName, props))
        }
    }

    /**
     * Log and force upload event to server
     */
    fun logImmediateEvent(eventName: String?, props: JSONObject?) {
        // Passing true skips the batch-size check, so the event is sent on the next free upload
        // pass.
        if (eventName != null) {
            logEvent(UnicornEvent(eventName, props), true)
        }
    }

    /**
     * Log message
     *
     * @param msg       log message
     * @param remote    toggle to also log the message remotely
     */
    private fun logMessage(msg: String, remote: Boolean = false) {
        DebugLogger.d("UnicornLogger", msg)
        if (remote) {
            DebugLogger.remote("UnicornLogger", msg)
        }
    }

    /**
     * Log network message
     *
     * @param msg       log message
     */
    private fun logNetworkMessage(msg: String) {
        DebugLogger.d("UnicornNetwork", msg)
    }

    /**
     * Interceptors run in the order added, so OAuthInterceptor handles the request before the
     * Cronet interceptor. Body logging is on only when DebugConfig allows it.
     */
    private fun createHttpClient(): OkHttpClient = OkHttpClient.Builder().apply {
        val logging = HttpLoggingInterceptor()
        addNetworkInterceptor(
            logging.setLevel(
                if (DebugConfig.isHttpLogEnabled) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE
            )
        )
        addInterceptor(OAuthInterceptor())
        if (!DebugConfig.isCronetDisabled) {
            appContext?.let { app ->
                if (CronetProviderInstaller.installProvider(app).isSuccessful) {
                    val cronetEngine =
                        CronetEngine.Builder(app).enableQuic(true).enableHttp2(true)
                            .enableBrotli(true).build()
                    addInterceptor(CronetInterceptor.newBuilder(cronetEngine).build() as Interceptor)
                }
            }
        }
    }.build()

    /**
     * Works on a copy of the stored list, so events appended during the upload stay stored for a
     * later pass.
     */
    private suspend fun publishEvents() {
        val request = eventsLock.read {
            getAppStore().unicornLog.get() ?: UnicornLogRequest()
        }
        val events = request.events
        if (events.isEmpty()) {
            logNetworkMessage("[Skipped]")
        } else {
            logNetworkMessage("[Processing]")
            logMessage("Trying to upload ${events.size} event(s)...")
            val snapshot = events.toList()
            // Example: 23 events give positions 0, 10 and 20, and slices 0..9, 10..19 and 20..22.
            for (position in snapshot.indices step 10) {
                // coerceAtMost stops the last slice at the final index.
                val batchItems = snapshot.slice(position..(position + 9).coerceAtMost(snapshot.lastIndex))
                if (batchItems.isEmpty()) break
                try {
                    val batchNo = position / 10 + 1
                    logMessage("Uploading batch $batchNo with ${batchItems.size} event(s)...")
                    logNetworkMessage(batchItems.map { it.eventName }.joinToString { it.toString() })
                    val response =
                        apiService.logUnicornEvents(UnicornLogRequest(events = ArrayList(batchItems)))
                    // A 400 response counts as done, so a rejected batch is deleted and never sent
                    // again.
                    if (response.isSuccessful || response.code() == 400) {
                        logMessage("Successfully pushed ${batchItems.size} events to remote")
                        // Uploaded events are removed from the stored list so they are not sent
                        // again. The stored list begins with this run's remaining events (a read
                        // gives new objects), so the batch is found there by its place.
                        val start = events.indexOf(batchItems.first())
                        // Because earlier batches were already removed from the local list, each
                        // batch is found at index 0 here, and the stored range 0 until size is
                        // cleared.
                        events.removeAll(batchItems.toMutableList())
                        eventsLock.write {
                            val stored = getAppStore().unicornLog.get() ?: UnicornLogRequest()
                            stored.events.subList(start, start + batchItems.size).clear()
                            getAppStore().unicornLog.set(stored)
                        }
                    } else {
                        // On failure the batch stays stored, and the next pass sends it again.
                        logMessage(
                            "Failed publishing batch $batchNo with ${batchItems.size} events to " +
                                    "remote | status code -> ${response.code()}",
                            true
                        )
                    }
                } catch (exception: Exception) {
                    // we will try in the next run
                    logMessage(
                        "Failed publishing batch ${position / 10 + 1}" +
                                " with ${batchItems.size} events to remote | cause -> ${exception.message}",
                        true
                    )
                } finally {
                    // Reset the event counter after every batch and release the upload flag after the last
                    logNetworkMessage("[Processed]")
                    eventCounter.set(1)
                    // Example: with 23 events, position 20 plus 10 reaches 23, so the flag is
                    // cleared after the third batch.
                    if (position + 10 >= snapshot.size) uploadInProgress.set(false)
                }
            }
        }
    }

    /**
     * The first caller takes the flag and waits 20,000 ms; any call made while it waits does
     * nothing. The flag is cleared before the upload, so the next event can start a new timer.
     */
    private fun scheduleUpload() {
        ioScope.launch {
            if (!uploadScheduled.getAndSet(true)) {
                logNetworkMessage("[Scheduled]")
                delay(20 * 1000L)
                uploadScheduled.set(false)
                // false changes only the log label to DURATION.
                uploadToServer(false)
            }
        }
    }

    fun setApplication(context: Application) {
        this.appContext = context
    }

    private fun uploadToServer(limitCheck: Boolean = true) {
        mainScope.launch {
            // If a pass is already running, this call does nothing, and its events wait for a
            // later trigger.
            if (!uploadInProgress.getAndSet(true)) {
                logNetworkMessage("[Publishing] ${if (limitCheck) "BATCH/FORCE" else "DURATION"} ")
                publishEvents()
                // Also needed when the list is empty, because then the finally block in
                // publishEvents never runs.
                uploadInProgress.set(false)
            }
        }
    }
}
