package app.repository

import com.belsanix.ivory.core.model.data.core.Success
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.NetworkModule
import ui.RepositoryModule

/**
 * A signed-in user's calls carry the user token (OAuthInterceptor) through the app's stack to the
 * stand-in: following a category sticks, and unfollowing undoes it; a streamer list's sort order goes
 * with a path that carries its own query.
 */
@RunWith(RobolectricTestRunner::class)
class IvoryRepositoryTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun followOfACategorySticksForTheSignedInUser() = runBlocking {
        val client = server.client()
        server.signIn(client, "9876500000")
        val ivory = RepositoryModule.createIvroyYenRepository(
            NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client)
        )

        // The callers follow through deleteGame and unfollow through uninstallGame.
        assertTrue(ivory.deleteGame("g-arena") is Success)
        val followed = (ivory.fetchGame("g-arena") as Success).data
        assertTrue(followed.isFollowing)
        assertEquals(5401L, followed.followersCount)

        assertTrue(ivory.uninstallGame("g-arena") is Success)
        assertEquals(false, (ivory.fetchGame("g-arena") as Success).data.isFollowing)
    }

    @Test
    fun aStreamerListPathWithAQueryKeepsItsSortOrder() = runBlocking {
        var asked: HttpUrl? = null
        val client = server.client().newBuilder().addInterceptor { it.proceed(it.request().also { r -> asked = r.url }) }.build()
        val ivory = RepositoryModule.createIvroyYenRepository(
            NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client)
        )

        ivory.fetchStreamers("v1/streamers/?tag=arena", "0", "12", "most_followers")
        assertEquals("arena", asked?.queryParameter("tag"))
        assertEquals("most_followers", asked?.queryParameter("order_by"))
    }
}
