package app.viewmodel.chat

import android.app.Application
import android.os.Looper
import app.listeners.MqttListener
import app.repository.BackendStandIn
import app.util.RemoteConfig
import app.util.getAppStore
import app.util.getUserStore
import backend.MqttBroker
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.Variant
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import mqtt.client.MqttClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    @Test
    fun messageOnTheStreamChatTopicReachesTheChatFeed() {
        val app: Application = RuntimeEnvironment.getApplication()
        val client = NetworkModule.createOkHttpClient(
            NetworkModule.createLoggingInterceptor(),
            NetworkModule.createContextInterceptor(app),
            NetworkModule.createCommonHeaderInterceptor(),
            NetworkModule.createBackendLogInterceptor(),
            NetworkModule.createCronetInterceptor(app)
        )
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
        val viewModel = ChatViewModel(
            RepositoryModule.createIvroyYenRepository(NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client)),
            RepositoryModule.createChatRepository(NetworkModule.provideChatApi(client)),
            mqtt,
            RepositoryModule.createTaskRepository(NetworkModule.provideTaskApi(client))
        )

        viewModel.joinStream(
            StreamMetaData(
                "s1", null, null, "streamer1", "Streamer", null, 0, null, null, null, null, null, null,
                0, 0, 0, moderator_type = 0, stickerOnlyChatEndsAt = 0, hasFetchedUserData = false, userMetaData = null
            )
        )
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
}
