package app.repository

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.util.getUserStore
import backend.BackendServer
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.SMSRequest
import com.belsanix.ivory.core.model.data.login.VerifyOtpRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule
import java.nio.file.Files
import java.nio.file.Path

/**
 * Starts the backend stand-in on a free loopback port and points the app's one setting at it, as the start
 * command does; the provider is the one the app process creates at start (the preference stores hang on it).
 * With [store], the stand-in serves a copy of its data whose store.json that function has changed.
 */
class BackendStandIn(private val store: ((JsonObject) -> Unit)? = null) : ExternalResource() {
    private lateinit var server: BackendServer.Handle
    private var data: Path? = null

    override fun before() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        store?.let { edit ->
            val dir = Files.createTempDirectory("backend-data").also { data = it }
            Files.list(BackendServer.dataDir()).use { files -> files.forEach { Files.copy(it, dir.resolve(it.fileName)) } }
            val json = JsonParser.parseString(Files.readString(dir.resolve("store.json"))).asJsonObject
            edit(json)
            Files.writeString(dir.resolve("store.json"), json.toString())
            System.setProperty("ivory.backend.data", dir.toString())
        }
        server = BackendServer.start(0)
        System.setProperty("ivory.backend", "http://127.0.0.1:${server.port()}/")
    }

    override fun after() {
        server.stop()
        System.clearProperty("ivory.backend")
        data?.let { System.clearProperty("ivory.backend.data"); it.toFile().deleteRecursively() }
    }

    /** The code that the stand-in's SMS for this phone carries. */
    fun otp(phone: String): String = server.otp(phone)

    /** The app's HTTP client with its interceptors, as the app's graph builds it. */
    fun client(): OkHttpClient {
        val app: Application = RuntimeEnvironment.getApplication()
        return NetworkModule.createOkHttpClient(
            NetworkModule.createLoggingInterceptor(),
            NetworkModule.createContextInterceptor(app),
            NetworkModule.createCommonHeaderInterceptor(),
            NetworkModule.createBackendLogInterceptor(),
            NetworkModule.createCronetInterceptor(app)
        )
    }

    /** Posts [json] to the stand-in's [path] as the signed-in user, through the app's client; the answer's status. */
    fun post(path: String, json: String): Int = client().newCall(
        Request.Builder().url(System.getProperty("ivory.backend") + path).post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { it.code }

    /** Signs the phone in through the app's login repository (SMS code from the stand-in) and stores the session's tokens as the login does. */
    suspend fun signIn(client: OkHttpClient, phone: String) {
        val login = RepositoryModule.createLocoLoginRepository(
            NetworkModule.provideLocoApi(client), NetworkModule.provideLoginApi(client)
        )
        login.sendSMS(SMSRequest(phone, "+91"))
        val tokens = (login.verifyOtp(VerifyOtpRequest(phone, otp(phone))) as Success).data
        getUserStore().authToken.set(tokens.token)
        getUserStore().authRefreshToken.set(tokens.refreshToken)
    }

    /** Waits for the activity that [from] starts next, checks that it is [cls] and opens it as Android would. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        waitFor { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        assertEquals(cls.name, next!!.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** As waitFor, with the app's clock moving on with the wall clock, so its delayed work (posts, debounces) runs. */
    fun waitWhileTimePasses(millis: Long = 15_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The texts that show under [root], in order. */
    fun shownTexts(root: android.view.View): List<String> = when {
        root.visibility != android.view.View.VISIBLE -> emptyList()
        root is android.widget.TextView -> listOf(root.text.toString())
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first showing view under [root] whose text is [text]. */
    fun viewWithText(root: android.view.View, text: String): android.view.View? = when {
        root.visibility != android.view.View.VISIBLE -> null
        root is android.widget.TextView && root.text.toString() == text -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** Idles the main looper until [condition] holds, for [millis] (10 s unless given) at the most (then fails). */
    fun waitFor(millis: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
