package app.prefs

import app.util.getAppStore
import app.util.getUser
import app.util.getUserStore
import app.util.saveUser
import com.belsanix.ivory.core.model.data.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belsanix.ivory.core.CoreInitProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app and user stores (preference contracts served by the init provider's proxies) keep each
 * value under its key, plain values and Gson objects alike.
 */
@RunWith(RobolectricTestRunner::class)
class PrefsStoreTest {

    /** The stores live in the init provider, which Android creates before the app starts. */
    @Before
    fun createInitProvider() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // The stores are process-wide (top-level vals): an earlier test in this JVM may have registered a device.
        getAppStore().deviceToken.set(null)
    }

    @Test
    fun valuesAreStoredUnderTheirKeysAndReadBack() {
        assertNull(getAppStore().deviceToken.get())
        getAppStore().deviceToken.set("device-1")
        getAppStore().deviceRefreshToken.set("refresh-1")
        assertEquals("device-1", getAppStore().deviceToken.get())
        assertEquals("refresh-1", getAppStore().deviceRefreshToken.get())

        assertTrue(getAppStore().watchClipFirstTime.get(true))
        getAppStore().watchClipFirstTime.set(false)
        assertFalse(getAppStore().watchClipFirstTime.get(true))
        assertEquals(2, getAppStore().uiModePreferences.get(2))
    }

    @Test
    fun objectsRoundTripAndCanBeCleared() {
        saveUser(User(uid = "u1", username = "player"))
        assertEquals("player", getUser()?.username)

        getUserStore().user.set(null)
        assertNull(getUser())
    }
}
