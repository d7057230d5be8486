/*
 * Keeps a Paho MQTT connection, builds its client id from the login state, and passes connection
 * events, subscription results and incoming messages to the registered MqttListener handlers.
 * Construction creates the async client and calls connect, which sets the options, starts
 * connecting, installs the callback and starts a ping coroutine. That coroutine publishes to a
 * ping topic the client itself subscribes to, then waits for any message to come back; if none
 * does in time it calls forceReconnect. updateClient swaps in a new client, and publish, subscribe
 * and unsubscribe use whichever client pahoClient holds at the time.
 */
package mqtt.client

import app.listeners.MqttListener
import app.network.ApiClient2
import app.util.AlitaLogger
import app.util.getAppId
import app.util.getDeviceToken
import app.util.getSessionToken
import app.util.isLoggedIn
import app.util.logMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.concurrent.CopyOnWriteArrayList

class MqttClient {

    /**
     * Set in init to the app id, a colon and either the session token (logged in) or the device
     * token; updateClient builds its new id in a local value instead.
     */
    private var clientId: String = ""
    /**
     * A null value turns publish, subscribe and unsubscribe into no-ops and makes isConnected
     * return false.
     */
    private var pahoClient: MqttAsyncClient? = null
    /**
     * Copy-on-write, so Paho callback threads can iterate while handlers are added or removed,
     * each iteration seeing a snapshot; a handler added twice is notified twice.
     */
    private val messageHandlers = CopyOnWriteArrayList<MqttListener>()

    companion object {
        // Built once, when the companion initializes, from getAppId at that moment; connect
        // subscribes to it and validateConnection publishes to it, so the client receives its own
        // pings.
        private val pingTopic = "device/${getAppId()}/ping"
    }


    // Config values, loaded lazily on first use
    @get:JvmName("keepAliveSecondsValue")
    private val keepAliveSeconds: Int by lazy {
        // The JvmName above gives this getter a JVM name that differs from getKeepAliveSeconds
        // below; a key with no remote value reads as 0.
        FirebaseRemoteConfig.getInstance().getLong("chat_mqtt_keep_alive").toInt()
    }
    @get:JvmName("pingDelaySecondsValue")
    private val pingDelaySeconds: Int by lazy {
        // Seconds the ping loop sleeps before each check; the check then waits
        // pingIntervalSeconds, so ping_delay 30 and ping_interval 10 end a check about every 40
        // seconds.
        FirebaseRemoteConfig.getInstance().getLong("ping_delay").toInt()
    }
    @get:JvmName("pingIntervalSecondsValue")
    private val pingIntervalSeconds: Int by lazy {
        FirebaseRemoteConfig.getInstance().getLong("ping_interval").toInt()
    }

    /**
     * Set true by a successful connect, by connectComplete and by every arriving message on any
     * topic; set false by connectionLost and at the start of each check.
     */
    private var pingAcknowledged = false
    /**
     * startPingingServer cancels the previous job before launching, so each connect call replaces
     * the loop rather than adding one.
     */
    private var pingJob: Job? = null

    init {
        clientId = if (isLoggedIn()) "${getAppId()}:${getSessionToken()}" else "${getAppId()}:${getDeviceToken()}"
        // MemoryPersistence keeps in-flight message state only in memory.
        pahoClient = MqttAsyncClient(
            ApiClient2.mqttUrl,
            clientId, MemoryPersistence()
        )
        connect()
    }

    /**
     * Each call installs the callback and restarts the ping loop, even when the connect call
     * throws an MqttException.
     */
    private fun connect() {

        try {
            val mqttServerUrl = ApiClient2.mqttUrl
            val mqttUserName = ApiClient2.apiKey
            val mqttPassword = ApiClient2.apiSecret

            logMessage("AndroidMqttClient", "connecting with $mqttServerUrl | clientID : $clientId \n| u: $mqttUserName | p: ****")
            val connectOptions = MqttConnectOptions().apply {
                isCleanSession = true
                // After a lost connection Paho reconnects by itself and reports it through
                // connectComplete with reconnect set to true.
                isAutomaticReconnect = true
                keepAliveInterval = this@MqttClient.keepAliveSeconds
                val deviceDisconnectTopic = "all/${getAppId()}/device_disconnect"
                val payload = "bye".toByteArray()
                // If the connection ends without a DISCONNECT packet, the broker publishes "bye"
                // at QoS 1, not retained, on this topic.
                setWill(deviceDisconnectTopic, payload, 1, false)
                mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1
                userName = mqttUserName
                password = mqttPassword.toCharArray()
            }

            // The listener runs on a Paho thread when the attempt finishes; the catch below only
            // covers errors thrown synchronously by this call.
            pahoClient?.connect(connectOptions, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    logMessage("AndroidMqttClient", "Connected")
                    pingAcknowledged = true
                    subscribe(arrayOf(pingTopic))
                    // connectComplete also calls onConnected, so a handler can hear it twice for
                    // one connection.
                    messageHandlers.forEach { handler ->
                        handler.onConnected()
                    }
                }

                override fun onFailure(
                    asyncActionToken: IMqttToken,
                    exception: Throwable?
                ) {
                    messageHandlers.forEach { handler ->
                        handler.onDisconnected()
                    }
                    logMessage("AndroidMqttClient", "Connection failed -> ${exception?.message} with clientID -> ${this@MqttClient.pahoClient}")
                }
            })

        } catch (e: MqttException) {
            // Reached when Paho rejects the connect call at once; the callback and ping loop below
            // are still set up.
            messageHandlers.forEach { handler ->
                handler.onDisconnected()
            }
            AlitaLogger.logEvent("mqtt_disconnected", tr = e)
            logMessage("AndroidMqttClient", "Exception occurred while connecting -> ${e.message}")
        }

        pahoClient?.setCallback(object : MqttCallbackExtended {
            override fun connectionLost(cause: Throwable?) {
                pingAcknowledged = false
                AlitaLogger.logEvent("mqtt_disconnected", tr = cause)
                logMessage("AndroidMqttClient", "Connection lost ${cause?.message}")
                messageHandlers.forEach { handler ->
                    handler.onDisconnected()
                }
            }

            override fun messageArrived(
                topic: String,
                message: MqttMessage?
            ) {
                // Any message, not only a ping echo, counts as proof that the connection is alive.
                pingAcknowledged = true
                messageHandlers.forEach { handler ->
                    logMessage(
                        "AndroidMqttClient",
                        "New Message -> $topic -> ${String(message?.payload ?: "{}".toByteArray())}"
                    )
                    // A null message or payload reaches handlers as a null string, while the log
                    // line shows "{}"; the line is logged once per handler.
                    handler.onMessageReceived(topic, message?.payload?.let { String(it) })
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            override fun connectComplete(reconnect: Boolean, serverURI: String) {
                // A clean session keeps no subscriptions, so after an automatic reconnect the
                // ping topic is subscribed again and handlers get onConnected to subscribe theirs.
                if(!reconnect) {
                    AlitaLogger.logEvent("mqtt_connected")
                    logMessage("AndroidMqttClient", "Connected to $serverURI")
                } else {
                    // For a first connection the ping topic is subscribed in connect's onSuccess.
                    subscribe(arrayOf(pingTopic))
                }
                messageHandlers.forEach { handler ->
                    handler.onConnected()
                }
                pingAcknowledged = true
            }
        })
        // Started even after a failed connect, so the loop can later call forceReconnect.
        startPingingServer()
    }

    /**
     * When the client is not connected, a new connect starts, and its onSuccess notifies this
     * handler together with the others.
     */
    fun addMessageHandler(messageHandler: MqttListener) {
        messageHandlers.add(messageHandler)
        if(isConnected())
            messageHandler.onConnected()
        else connect()
    }


    fun disconnect() {
        try {
            // The 30000 ms quiesce lets work in progress finish first; the ping loop stops only on
            // success or a thrown exception, so after a failed disconnect it keeps running.
            pahoClient?.disconnect(
                30000L,
                null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                        logMessage(
                            "AndroidMqttClient",
                            "Disconnected -> $asyncActionToken"
                        )
                        cancelPingJob()
                    }

                    override fun onFailure(
                        asyncActionToken: IMqttToken,
                        exception: Throwable?
                    ) {
                        logMessage(
                            "AndroidMqttClient",
                            "Disconnection Failure -> ${exception?.message}"
                        )
                    }
                })
        } catch (e: Exception) {
            cancelPingJob()
        }
    }

    fun forceReconnect() {
        try {
            AlitaLogger.logDebug("AndroidMqttClient", "attempting force reconnecting ...")
            AlitaLogger.logEvent("mqtt_force_reconnect")
            // A client that still reports connected has a dead connection (its ping went
            // unanswered): it is dropped, and connect makes a new one. Exceptions are swallowed;
            // if reconnect throws, connect is not reached.
            if (isConnected()) {
                // No DISCONNECT packet is sent, so the broker publishes the will message.
                pahoClient?.disconnectForcibly(0, 0, false)
            } else {
                pahoClient?.reconnect()
            }
            connect()
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Calling any of these accessors triggers the remote config read if it has not happened yet.
     */
    fun getKeepAliveSeconds(): Int {
        return keepAliveSeconds
    }

    fun getPingDelaySeconds(): Int {
        return pingDelaySeconds
    }

    fun getPingIntervalSeconds(): Int {
        return pingIntervalSeconds
    }


    fun isConnected(): Boolean {
        return try {
            pahoClient?.isConnected ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Unlike addMessageHandler, this never starts a connect; a handler added while disconnected
     * waits for the next onConnected.
     */
    fun addHandlerIfConnected(messageHandler: MqttListener) {
        messageHandlers.add(messageHandler)
        if (isConnected())
            messageHandler.onConnected()
    }


    fun publish(topic: String?, data: String) {

        if (topic == null) {
            return
        }
        try {
            val messagePayload = data.toByteArray()
            logMessage("AndroidMqttClient", "sending message for topic $topic -> $data")
            // QoS 0, not retained: sent at most once, and the broker keeps nothing for later
            // subscribers; exceptions are only logged, so the caller cannot tell a failed send.
            pahoClient?.publish(topic, messagePayload, 0, false)
            logMessage("AndroidMqttClient", "sent message")
        } catch (e: Exception) {
            logMessage(
                "AndroidMqttClient",
                "Failed to send message ${e.message}"
            )
            AlitaLogger.log("AndroidMqttClient", e.message)

        }
    }


    private fun startPingingServer() {
        pingJob?.cancel() // Cancel the previous job if it's active
        pingJob = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                delay(pingDelaySeconds * 1000L)
                // When this check calls forceReconnect, its connect cancels this very job and
                // launches a fresh loop; this loop ends at its next delay.
                validateConnection()
            }
        }
    }


    private fun cancelPingJob() {
        pingJob?.cancel()
    }

    private suspend fun validateConnection() {
        // Cleared first, so only a message arriving after this point can acknowledge the ping.
        pingAcknowledged = false
        // The client is subscribed to this topic, so a working connection brings "dp" straight
        // back and messageArrived sets the flag.
        publish(pingTopic, "dp")
        delay(pingIntervalSeconds * 1000L)
        if (pingAcknowledged) {
            AlitaLogger.logDebug("AndroidMqttClient", "Ping acknowledged")
            pingAcknowledged = false
        } else {
            AlitaLogger.logDebug("AndroidMqttClient", "Failed to acknowledge ping")
            forceReconnect()
        }
    }


    /**
     * Each topic gets QoS 0 and its own listener, and every handler gets onTopicSubscribed, the
     * ping topic included; an exception from Paho reaches the caller and skips the remaining
     * topics.
     */
    fun subscribe(topics: Array<String>) {
        for (t in topics) {
            AlitaLogger.logDebug("AndroidMqttClient", "subscribing to $t")
            t?.let {
                pahoClient?.subscribe(
                    t,
                    0,
                    null,
                    object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            messageHandlers.forEach { handler ->
                                handler.onTopicSubscribed(t)
                            }
                            AlitaLogger.logDebug("AndroidMqttClient", " subscribed to $t")

                        }

                        override fun onFailure(
                            asyncActionToken: IMqttToken,
                            exception: Throwable?
                        ) {
                            AlitaLogger.logDebug("AndroidMqttClient", "failed to subscribed to $t due to ${exception?.cause}")

                        }
                    })
            }
        }
    }

    fun unsubscribe(topics: Array<String>) {
        // Exceptions are swallowed, so a failure silently ends the loop and later topics stay
        // subscribed.
        try {
            for (t in topics) {
                t?.let {
                    pahoClient?.unsubscribe(t, null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            AlitaLogger.logDebug("AndroidMqttClient", "unsubscribed to $t")
                        }

                        override fun onFailure(
                            asyncActionToken: IMqttToken,
                            exception: Throwable?
                        ) {
                            AlitaLogger.logDebug("AndroidMqttClient", "failed to unsubscribed to $t due to ${exception?.cause}")
                        }

                    })
                }
            }

        } catch (e: Exception) {
        }
    }

    fun removeMessageHandler(messageHandler: MqttListener) {
        // Removes only the first occurrence, so a handler added twice needs two calls.
        messageHandlers.remove(messageHandler)
    }


    /**
     * Disconnects the old client (forcibly when it is not connected, which also ends a connect or
     * reconnect in progress) and closes it, then builds a new one whose client id follows the
     * current login state, and connects it.
     */
    fun updateClient() {

        logMessage("AndroidMqttClient", "updating client...")
        try {
            if (isConnected()) {
                // Blocks the calling thread until the disconnect completes.
                pahoClient?.disconnect()?.waitForCompletion()
            } else {
                pahoClient?.disconnectForcibly(0, 0, false)
            }
            // A closed Paho client cannot be connected again, so a new one is built below.
            pahoClient?.close()
            // clIdCache holds the server URL, the first constructor argument below.
            val clIdCache = ApiClient2.mqttUrl
            val clientId =
                if (isLoggedIn()) "${getAppId()}:${getSessionToken()}" else "${getAppId()}:${getDeviceToken()}"
            pahoClient = MqttAsyncClient(clIdCache, clientId, MemoryPersistence())
            // Handlers stay registered and hear onConnected from this connect; any exception in
            // the sequence is swallowed.
            connect()
        } catch (e: Exception) {
            return
        }
    }
}
