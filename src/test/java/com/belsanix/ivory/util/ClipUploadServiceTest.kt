package com.belsanix.ivory.util

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.repository.BackendStandIn
import com.belsanix.ivory.core.model.data.clips.ClipUploadEvent
import com.belsanix.ivory.core.model.data.clips.ClipUploadRequest
import com.belsanix.ivory.core.model.data.clips.UploadService
import com.belsanix.ivory.core.model.data.core.Success
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A clip upload, started the way the upload screen starts the service, puts the picked file into the
 * slot that the backend handed out and reports its progress on the event bus up to 100.
 */
@RunWith(RobolectricTestRunner::class)
class ClipUploadServiceTest {
    @get:Rule
    val server = BackendStandIn()

    private val events = CopyOnWriteArrayList<ClipUploadEvent>()
    /** Those posted on the main thread: the upload's answer (its progress comes from the upload's own thread). */
    private val answers = CopyOnWriteArrayList<ClipUploadEvent>()

    @Subscribe
    fun onUploadEvent(event: ClipUploadEvent) {
        events.add(event)
        if (Looper.myLooper() == Looper.getMainLooper()) answers.add(event)
    }

    @Test
    fun uploadFillsTheBackendSlotAndReportsProgress() = runBlocking {
        val app: Application = RuntimeEnvironment.getApplication()
        val client = server.client()
        server.signIn(client, "9876500001")
        val ivory = RepositoryModule.createIvroyYenRepository(
            NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client)
        )
        val slot = (ivory.uploadClip(ClipUploadRequest(gameId = "g-arena", clipTitle = "First clip", clipDuration = 3)) as Success).data

        val video = File(app.filesDir, "picked.mp4").apply { writeBytes(ByteArray(5000) { it.toByte() }) }
        EventBus.getDefault().register(this@ClipUploadServiceTest)
        val upload = UploadService(slot.signedUrl, Uri.fromFile(video).toString(), "First clip", slot.clipId, 5000.0, 3L)
        Robolectric.buildService(ClipUploadService::class.java, Intent(app, ClipUploadService::class.java).putExtra("UploadService", upload))
            .create().startCommand(0, 1)

        val deadline = System.currentTimeMillis() + 10_000
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        EventBus.getDefault().unregister(this@ClipUploadServiceTest)

        assertTrue(events.all { it.uid == slot.clipId && it.hasFailed != true })
        assertTrue(events.any { it.progress == 100f })
        // a finished upload is answered as 100%: the details screen takes 0% for a failure
        assertTrue(answers.isNotEmpty() && answers.all { it.progress == 100f })
        val moderated = (ivory.fetchModeratedClips("0", "10") as Success).data.result
        assertEquals(1, moderated.single { it.clipData?.uid == slot.clipId }.clipFileUploadStatus)
    }
}
