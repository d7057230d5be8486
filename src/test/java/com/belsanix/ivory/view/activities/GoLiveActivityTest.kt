package com.belsanix.ivory.view.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The go-live screen opened by its Intent, on the app's graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GoLiveActivityTest {
    @get:Rule
    val server = BackendStandIn()

    private fun open(phone: String): GoLiveActivity {
        runBlocking { server.signIn(server.client(), phone) }
        val intent = Intent(RuntimeEnvironment.getApplication(), GoLiveActivity::class.java)
        return Robolectric.buildActivity(GoLiveActivity::class.java, intent).setup().get()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun GoLiveActivity.field(id: Int): View = findViewById(id)

    @Test
    fun setsUpTheStreamWithTitleAndGameAndShowsItsKey() {
        val activity = open("9000000002")
        activity.field(R.id.goLiveTitle).findViewById<EditText>(R.id.valueEt).setText("Puzzle marathon")
        activity.field(R.id.goLiveGame).performClick()
        val games = activity.getRootBinding().bottomSheetContainer.findViewById<RecyclerView>(R.id.gamesRV)
        waitFor("the game list") { games.adapter?.itemCount == 3 }
        games.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        games.layout(0, 0, 1080, 1920)
        games.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("Block Puzzle", activity.field(R.id.goLiveGame).findViewById<TextView>(R.id.valueTV).text.toString())

        activity.field(R.id.goLiveNow).performClick()
        waitFor("the stream key") { activity.getRootBinding().bottomSheetContainer.findViewById<TextView>(R.id.streamKey) != null }
        val sheet = activity.getRootBinding().bottomSheetContainer
        assertTrue(sheet.findViewById<TextView>(R.id.streamKey).text.startsWith("live_"))
        assertTrue(sheet.findViewById<TextView>(R.id.streamURL).text.startsWith("rtmp://127.0.0.1:"))
        // Each value under its label.
        assertEquals(
            listOf("Stream URL (tap to copy)", sheet.findViewById<TextView>(R.id.streamURL).text.toString(), "Stream key (tap to copy)", sheet.findViewById<TextView>(R.id.streamKey).text.toString()),
            server.shownTexts(sheet)
        )

        // Opened again, the screen shows the stream that is set up and waits for its broadcast.
        val again = open("9000000002")
        waitFor("the stream set up") { again.field(R.id.goLiveGame).findViewById<TextView>(R.id.valueTV).text.isNotEmpty() }
        assertEquals("Block Puzzle", again.field(R.id.goLiveGame).findViewById<TextView>(R.id.valueTV).text.toString())
        assertEquals("Puzzle marathon", again.field(R.id.goLiveTitle).findViewById<EditText>(R.id.valueEt).text.toString())
    }

    @Test
    fun aPickedThumbnailMayBeRemoved() {
        val activity = open("9000000002")
        val image = File.createTempFile("thumb", ".png")
        image.outputStream().use { Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.field(R.id.thumbnailButton).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertEquals(View.VISIBLE, activity.field(R.id.thumbnailImage).visibility)

        activity.field(R.id.thumbnailButton).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        assertEquals(View.GONE, activity.field(R.id.thumbnailImage).visibility)
        assertEquals(1, activity.field(R.id.thumbnailCta).tag)
    }

    @Test
    fun aStreamerWhoIsLiveSeesNoForm() {
        val activity = open("9000000001")
        waitFor("the live state") { activity.field(R.id.goLiveEmptyView).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.field(R.id.goLiveDataView).visibility)
    }
}
