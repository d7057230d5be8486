package app.viewmodel.chat

import android.os.Looper
import app.listeners.MqttListener
import app.repository.BackendStandIn
import app.util.RemoteConfig
import app.util.getAppStore
import app.util.getUserStore
import app.util.saveUser
import backend.MqttBroker
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.Variant
import com.belsanix.ivory.core.model.data.user.User
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import mqtt.client.MqttClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule

/**
 * Live chat: once the view model has joined a stream, a message that another viewer publishes on
 * the stream's chat topic reaches the chat feed, through the app's MQTT client and the broker
 * stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    @get:Rule
    val server = BackendStandIn()

    private lateinit var broker: MqttBroker.Handle

    @Before
    fun startBroker() {
        // a viewer with no session or device token: the client id (app id and token) must stay within
        // MQTT 3.1's 23 characters, and an earlier test in this process may have left tokens
        getUserStore().authToken.set(null)
        getAppStore().deviceToken.set(null)
        broker = MqttBroker.start(0)
        System.setProperty("ivory.mqtt", "tcp://127.0.0.1:${broker.port()}")
        // chat messages themselves come over MQTT only with the self-chat flag on
        RemoteConfig.initExperimentClient(ExperimentClient(mapOf("self-chat-enabled" to Variant("true"))))
    }

    @After
    fun stopBroker() {
        RemoteConfig.initExperimentClient(ExperimentClient())
        broker.stop()
        System.clearProperty("ivory.mqtt")
    }

    /** The chat's view model as the app's graph builds it, through the app's HTTP client. */
    private fun chatViewModel(mqtt: MqttClient): ChatViewModel {
        val client = server.client()
        return ChatViewModel(
            RepositoryModule.createIvroyYenRepository(NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client)),
            RepositoryModule.createChatRepository(NetworkModule.provideChatApi(client)),
            mqtt,
            RepositoryModule.createTaskRepository(NetworkModule.provideTaskApi(client))
        )
    }

    private fun stream(uid: String) = StreamMetaData(
        uid, null, null, "streamer1", "Streamer", null, 0, null, null, null, null, null, null,
        0, 0, 0, moderator_type = 0, stickerOnlyChatEndsAt = 0, hasFetchedUserData = false, userMetaData = null
    )

    @Test
    fun messageOnTheStreamChatTopicReachesTheChatFeed() {
        val subscribed = CountDownLatch(1)
        val mqtt = MqttClient()
        val connecting = System.currentTimeMillis() + 30_000
        while (!mqtt.isConnected() && System.currentTimeMillis() < connecting) Thread.sleep(20)
        assertTrue(mqtt.isConnected())
        mqtt.addMessageHandler(object : MqttListener {
            override fun onConnected() {}
            override fun onDisconnected() {}
            override fun onTopicSubscribed(topicName: String) {
                if (topicName == "chat/v2/s1/message") subscribed.countDown()
            }
            override fun onMessageReceived(topic: String?, data: String?) {}
        })
        val viewModel = chatViewModel(mqtt)

        viewModel.joinStream(stream("s1"))
        assertTrue(subscribed.await(30, TimeUnit.SECONDS))
        mqtt.publish("chat/v2/s1/message", """{"type":1,"message":"hello stream","profile":{"uid":"viewer2"}}""")

        val end = System.currentTimeMillis() + 30_000
        while (viewModel.chatResponseMetaDataLiveData.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val received = viewModel.chatResponseMetaDataLiveData.value
        assertEquals("hello stream", received?.message?.message?.message)
        assertEquals(true, received?.isFetchChats)
        viewModel.leaveStream()
        mqtt.disconnect()
    }

    /**
     * A viewer with two badges sends twice before a polled copy of their own message comes back: each
     * message carries the badges after the first, as the self-chat profile gives them.
     */
    @Test
    fun eachMessageSentBeforeItsServerCopyCarriesTheSameBadges() {
        val mqtt = MqttClient()
        runBlocking { server.signIn(server.client(), "9000000002") }
        saveUser(User(uid = "u-bilal", username = "bilal_speedruns"))
        // three live streams watched and a message in asha's stream earn both badges
        listOf("s-asha-live", "s-chen-live", "v-asha-1").forEach { server.post("ivory/v1/live/$it/view/", "{}") }
        server.post("chat/v2/streams/s-asha-live/chat/", """{"message":"hi"}""")
        val viewModel = chatViewModel(mqtt)
        viewModel.joinStream(stream("s-asha-live"))
        // the stream's chat history, fetched with the chat configs, has come
        val loaded = System.currentTimeMillis() + 10_000
        while (viewModel.initialChatsLiveData.value == null && System.currentTimeMillis() < loaded) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        runBlocking { viewModel.getSelfChatData().join() }

        fun send(text: String): List<String>? {
            viewModel.sendMessage(text, null, 0)
            val end = System.currentTimeMillis() + 10_000
            while (viewModel.chatResponseMetaDataLiveData.value?.message?.message?.message != text && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return viewModel.chatResponseMetaDataLiveData.value?.message?.message?.rewardMetadata?.badgeList
        }
        val first = send("one")
        assertEquals(1, first?.size)
        assertEquals(first, send("two"))
        viewModel.leaveStream()
        mqtt.disconnect()
    }
}
