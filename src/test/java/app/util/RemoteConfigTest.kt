package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belsanix.ivory.core.CoreInitProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Remote config answers from the app's own defaults, read by their text as the player and chat
 * setup read them.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    /** The stores live in the init provider, which Android creates before the app starts. */
    @Before
    fun createInitProvider() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
    }

    @Test
    fun valuesComeFromTheAppDefaults() {
        val config = RemoteConfig.getInstance()
        assertEquals(1000L, config.getLong("min_buffer_ms"))
        assertEquals(60L, config.getLong("unicorn_watch_event_freq"))
        assertTrue(config.getBoolean("enable_decoder_fallback"))
        assertFalse(config.getBoolean("enable_dash_player"))
        assertEquals("IN,BD", config.getString("country_codes_android"))
        // A key set twice keeps the later value.
        assertFalse(config.getBoolean("show_events_tab"))
    }

    @Test
    fun missingKeysGiveEmptyValues() {
        val config = RemoteConfig.getInstance()
        assertEquals(0L, config.getLong("no_such_key"))
        assertFalse(config.getBoolean("no_such_key"))
        assertEquals("", config.getString("no_such_key"))
        assertEquals(0L, config.getLong("country_codes_android"))
    }
}
