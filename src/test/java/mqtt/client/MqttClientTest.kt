package mqtt.client

import app.listeners.MqttListener
import backend.MqttBroker
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belsanix.ivory.core.CoreInitProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Live chat over MQTT: the app's client connects to the broker that ApiClient2.mqttUrl names, and
 * a message on a subscribed topic reaches its listeners.
 */
@RunWith(RobolectricTestRunner::class)
class MqttClientTest {
    private lateinit var broker: MqttBroker.Handle

    @Before
    fun startBroker() {
        // The app process creates this provider at start; the preference stores hang on it.
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        broker = MqttBroker.start(0)
        System.setProperty("ivory.mqtt", "tcp://127.0.0.1:${broker.port()}")
    }

    @After
    fun stopBroker() {
        broker.stop()
        System.clearProperty("ivory.mqtt")
    }

    @Test
    fun messageOnSubscribedTopicReachesTheListener() {
        val connected = CountDownLatch(1)
        val subscribed = CountDownLatch(1)
        val received = CountDownLatch(1)
        var message: Pair<String?, String?>? = null
        val client = MqttClient()
        client.addMessageHandler(object : MqttListener {
            override fun onConnected() = connected.countDown()
            override fun onDisconnected() {}
            override fun onTopicSubscribed(topicName: String) = subscribed.countDown()
            override fun onMessageReceived(topic: String?, data: String?) {
                if (topic == "stream/s1/chat") {
                    message = topic to data
                    received.countDown()
                }
            }
        })
        assertTrue(connected.await(10, TimeUnit.SECONDS))

        client.subscribe(arrayOf("stream/s1/chat"))
        assertTrue(subscribed.await(10, TimeUnit.SECONDS))
        client.publish("stream/s1/chat", """{"message":"hello"}""")

        assertTrue(received.await(10, TimeUnit.SECONDS))
        assertEquals("stream/s1/chat" to """{"message":"hello"}""", message)
        client.disconnect()
    }

    @Test
    fun updateClientWhileConnectedConnectsTheNewClient() {
        // As after a login: the connected client is replaced by one with the new client id.
        assertConnectsAgainAfter { it.updateClient() }
    }

    @Test
    fun forceReconnectOfAClientThatStillReportsConnectedConnectsItAgain() {
        // as after a ping that went unanswered while the client still reports connected
        assertConnectsAgainAfter { it.forceReconnect() }
    }

    /** Connects a client, does [action] to it, and checks that it connects once more. */
    private fun assertConnectsAgainAfter(action: (MqttClient) -> Unit) {
        val connects = AtomicInteger()
        val client = MqttClient()
        client.addMessageHandler(object : MqttListener {
            override fun onConnected() { connects.incrementAndGet() }
            override fun onDisconnected() {}
            override fun onTopicSubscribed(topicName: String) {}
            override fun onMessageReceived(topic: String?, data: String?) {}
        })
        val end = System.currentTimeMillis() + 10_000
        while (!client.isConnected() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(client.isConnected())
        Thread.sleep(500)
        val before = connects.get()

        action(client)
        while (connects.get() == before && System.currentTimeMillis() < end + 10_000) Thread.sleep(50)
        assertTrue(connects.get() > before)
        assertTrue(client.isConnected())
        client.disconnect()
    }

    @Test
    fun aListenerThatLeavesOnAMessageLetsTheNextOneGetIt() {
        val connected = CountDownLatch(1)
        val subscribed = CountDownLatch(1)
        val received = CountDownLatch(1)
        val client = MqttClient()
        client.addMessageHandler(object : MqttListener {
            override fun onConnected() {}
            override fun onDisconnected() {}
            override fun onTopicSubscribed(topicName: String) {}
            // a one-shot listener: it removes itself while the client hands the message round
            override fun onMessageReceived(topic: String?, data: String?) { if (topic == "stream/s1/chat") client.removeMessageHandler(this) }
        })
        client.addMessageHandler(object : MqttListener {
            override fun onConnected() = connected.countDown()
            override fun onDisconnected() {}
            override fun onTopicSubscribed(topicName: String) { if (topicName == "stream/s1/chat") subscribed.countDown() }
            override fun onMessageReceived(topic: String?, data: String?) { if (topic == "stream/s1/chat") received.countDown() }
        })
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        client.subscribe(arrayOf("stream/s1/chat"))
        assertTrue(subscribed.await(10, TimeUnit.SECONDS))

        client.publish("stream/s1/chat", "{}")
        assertTrue(received.await(10, TimeUnit.SECONDS))
        client.disconnect()
    }

    /** Stops the broker and starts it again on its port, once the client has seen the connection go. */
    private fun restartBroker(client: MqttClient, whileDown: () -> Unit = {}) {
        broker.stop()
        val end = System.currentTimeMillis() + 10_000
        while (client.isConnected() && System.currentTimeMillis() < end) Thread.sleep(20)
        whileDown()
        broker = MqttBroker.start(broker.port())
    }

    @Test
    fun aListenersTopicIsSubscribedAgainAfterTheConnectionComesBack() {
        val received = CountDownLatch(1)
        val subscriptions = AtomicInteger()
        val client = MqttClient()
        client.addMessageHandler(object : MqttListener {
            // as the chat's listener does: its topics are subscribed on each connection
            override fun onConnected() = client.subscribe(arrayOf("stream/s1/chat"))
            override fun onDisconnected() {}
            override fun onTopicSubscribed(topicName: String) { if (topicName == "stream/s1/chat") subscriptions.incrementAndGet() }
            override fun onMessageReceived(topic: String?, data: String?) { if (topic == "stream/s1/chat") received.countDown() }
        })
        val end = System.currentTimeMillis() + 10_000
        while (subscriptions.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(50)
        val before = subscriptions.get()
        assertTrue(before > 0)

        // the connection drops; the client connects again by itself, with a clean session
        restartBroker(client)
        while (subscriptions.get() == before && System.currentTimeMillis() < end + 30_000) Thread.sleep(50)
        client.publish("stream/s1/chat", """{"message":"back"}""")
        assertTrue(received.await(10, TimeUnit.SECONDS))
        client.disconnect()
    }

    @Test
    fun updateClientWhileDisconnectedLeavesOnlyTheNewClientConnected() {
        val drops = AtomicInteger()
        val listener = object : MqttListener {
            override fun onConnected() {}
            override fun onDisconnected() { drops.incrementAndGet() }
            override fun onTopicSubscribed(topicName: String) {}
            override fun onMessageReceived(topic: String?, data: String?) {}
        }
        val client = MqttClient()
        val end = System.currentTimeMillis() + 10_000
        while (!client.isConnected() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(client.isConnected())

        // the client is replaced while its connection is gone and it tries to connect again
        restartBroker(client) { client.updateClient() }
        // a screen that joins the chat then adds its listener, which connects the new client
        client.addMessageHandler(listener)
        while (!client.isConnected() && System.currentTimeMillis() < end + 10_000) Thread.sleep(50)
        assertTrue(client.isConnected())
        val before = drops.get()
        // the old client's retries (after 1, 2 and 4 s) would take the same client id back from the new one
        Thread.sleep(10_000)
        assertEquals(before, drops.get())
        assertTrue(client.isConnected())
        client.disconnect()
    }
}
