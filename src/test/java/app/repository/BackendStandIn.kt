package app.repository

import backend.BackendServer
import com.belsanix.ivory.core.CoreInitProvider
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric

/**
 * Starts the backend stand-in on a free loopback port and points the app's one setting at it, as the start
 * command does; the provider is the one the app process creates at start (the preference stores hang on it).
 */
class BackendStandIn : ExternalResource() {
    private lateinit var server: BackendServer.Handle

    override fun before() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        server = BackendServer.start(0)
        System.setProperty("ivory.backend", "http://127.0.0.1:${server.port()}/")
    }

    override fun after() {
        server.stop()
        System.clearProperty("ivory.backend")
    }

    /** The code that the stand-in's SMS for this phone carries. */
    fun otp(phone: String): String = server.otp(phone)
}
