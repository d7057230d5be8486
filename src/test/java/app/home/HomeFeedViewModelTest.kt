package app.home

import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.DataModel
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.google.gson.JsonObject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home feed's view model fetches the report reasons as it is made, on the main thread. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedViewModelTest {
    @Test
    fun reasonsAnsweredWithoutSuspendingAreHeld() {
        val reasons = listOf(ReportReasonModel("r-spam", "Spam"))
        // A repository whose answer is there at once: the suspend call returns it without suspending.
        val repo = Proxy.newProxyInstance(IvoryApi::class.java.classLoader, arrayOf(IvoryApi::class.java)) { _, method, _ ->
            if (method.name == "fetchReportReasons") Success(PagedResponse<ReportReasonModel>().apply { results = reasons })
            else throw UnsupportedOperationException(method.name)
        } as IvoryApi
        assertEquals(reasons, HomeFeedViewModel(repo).reportReasonsLiveData.value)
    }

    @Test
    fun aFollowTheServerRefusesLeavesTheStreamerUnfollowed() {
        val refused = JsonObject().apply { addProperty("success", false) }
        val repo = Proxy.newProxyInstance(IvoryApi::class.java.classLoader, arrayOf(IvoryApi::class.java)) { _, method, _ ->
            when (method.name) {
                "fetchReportReasons" -> Success(PagedResponse<ReportReasonModel>())
                "unblockStreamer" -> Success(refused)
                else -> throw UnsupportedOperationException(method.name)
            }
        } as IvoryApi
        val streamer = StreamersModel(uid = DataModel("u-asha"), isFollowing = false)
        val model = HomeFeedViewModel(repo)
        model.toggleFollowStreamer(streamer, 0, 0)
        assertEquals(false, model.followStreamerLiveData.value?.first)
        // The card still reads "Follow", so the next tap must ask to follow again.
        assertEquals(false, streamer.isFollowing)
    }
}
