/*
 * Runs a clip upload as an Android foreground service. onStartCommand reads an UploadService
 * parcelable from the intent, shows an ongoing notification keyed by an id built from the clip id,
 * and hands off to uploadVideo. uploadVideo copies the content URI into the cache directory, wraps
 * the copy in a ProgressRequestBody and sends it through a newly built Retrofit client on an IO
 * coroutine. Progress comes back through a callback, which posts throttled ClipUploadEvents on
 * EventBus and updates the notification's progress bar. A done, error or 100 percent report
 * cancels the notification and stops the service, and lastProgressUpdate carries the throttle
 * state across posts.
 */
package com.belsanix.ivory.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import app.api.IvoryApiService
import clip.BaseClipService
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.clips.ClipUploadEvent
import com.belsanix.ivory.core.model.data.clips.UploadService
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.view.activities.ProfileActivity
import app.network.interceptors.LoggingInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiClient2
import okhttp3.OkHttpClient
import app.repository.IvoryRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.greenrobot.eventbus.EventBus
import app.util.ProgressRequestBody
import app.util.getFileName
import app.util.getStringRes
import app.util.handleApi
import app.util.logMessage
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

class ClipUploadService : BaseClipService() {

    companion object

    var dispatchEvent: IvoryRepository? = null
    private var lastProgressUpdate = 0L // Time of the last posted progress event

    private fun showNotification(
        notificationNative: Notification,
        clipData: Int,
        notificationsMsg: NotificationManager
    ) {
        // Below API 26 this method does nothing, so the notification first appears through
        // startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "VERBOSE_NOTIFICATION",
                "Clip Upload Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationsMsg.notify(clipData, notificationNative)
            notificationsMsg.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * A new Retrofit instance is built for each upload, using the client from createHttpClient.
     */
    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ApiClient2.ivoryUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(createHttpClient())
            .build()
    }

    /**
     * Reads time out after 10 s and connects after 30 s, and redirects are not followed, so a 3xx
     * reply from the upload endpoint is returned as it is.
     */
    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor())
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .followRedirects(false).build()
    }

    /**
     * Progress 0 and 100 always post and leave the timestamp alone, so start, failure and
     * completion are never dropped. Other values post only if more than 500 ms have passed since
     * the last throttled post. For example, posts at t=1000, 1300 and 1600 ms send the first and
     * third.
     */
    private fun postProgressEvent(clipUploadEvent: ClipUploadEvent) {
        val currentTimestamp = System.currentTimeMillis()
        if (clipUploadEvent.progress == 100f || clipUploadEvent.progress == 0f) {
            EventBus.getDefault().post(clipUploadEvent)
            return
        }
        if (currentTimestamp - lastProgressUpdate > 500) { // Only post event if more than 500ms have passed since the last update
            EventBus.getDefault().post(clipUploadEvent)
            lastProgressUpdate = currentTimestamp
        }
    }

    /**
     * When openFileDescriptor returns null, the use block is skipped and the callback is never
     * called.
     */
    private fun uploadVideo(
        uploadLink: String,
        videoUri: Uri,
        build: NotificationCompat.Builder,
        notificationId: Int,
        applicationContext: Context,
        clipId: String,
        uploadService: UploadService,
        callback: (progress: Double, hasFailed: Boolean, done: Boolean, error: String) -> Unit
    ) {

        val parcelFileDescriptor: ParcelFileDescriptor? =
            this.applicationContext.contentResolver.openFileDescriptor(videoUri, "r", null)
        parcelFileDescriptor?.use {
            val fileDescriptor = parcelFileDescriptor.fileDescriptor
            val inputStream = FileInputStream(fileDescriptor)

            try {
                // Can throw FileNotFoundException for a rejected name; the catch below reports it
                // through the callback as a failure at progress 0.
                val videoFileName = cacheFileFor(
                    this.applicationContext.cacheDir, this.applicationContext.contentResolver.getFileName(
                        videoUri
                    )
                )
                val outputStream: FileOutputStream
                outputStream = FileOutputStream(videoFileName)
                // The whole video is copied to the cache before the request is built, and both
                // streams are closed after the copy.
                inputStream.use { input -> outputStream.use { output -> input.copyTo(output) } }

                // The callback given here is the one ProgressRequestBody holds, so
                // onStartCommand's lambda is driven by this body.
                val requestBody = ProgressRequestBody(
                    "video/*",
                    videoFileName, uploadService,
                    build,
                    applicationContext,
                    callback
                )

                val retrofit = createRetrofit()

                // uploadVideo returns right after this launch, so onStartCommand finishes while
                // the upload is still running.
                CoroutineScope(Dispatchers.IO).launch {
                    logMessage("uploadStarted", "uploading in coroutine")

                    val result = handleApi({
                        retrofit.create(IvoryApiService::class.java).uploadFile(
                            "*/*",
                            uploadLink,
                            requestBody
                        )
                    })

                    when (result) {
                        is Success -> {

                            logMessage("ClipUpload", "success")

                            // Progress 100 bypasses the throttle in postProgressEvent, so the
                            // success event is always sent.
                            withContext(Dispatchers.Main) {
                                postProgressEvent(
                                    ClipUploadEvent(clipId, 100f)
                                )
                            }

                        }

                        is ApiError -> {
                            logMessage("ClipUpload", "Upload error -> ${result.exception}")

                            withContext(Dispatchers.Main) {
                                // A 0f event also bypasses the throttle, but it is sent only when
                                // the exception has a message.
                                if (result.exception.message != null) {
                                    postProgressEvent(
                                        ClipUploadEvent(clipId, 0f)
                                    )
                                }
                            }

                        }
                    }
                }
            } catch (ex: FileNotFoundException) {
                // Handle FileNotFoundException here
                callback(0.0, true, false, ex.message ?: "")
            }
        }
    }

    /**
     * Only the last path segment of the display name is kept, and the canonical parent check
     * rejects names such as "..". For example, File(dir, "..") resolves above dir and throws
     * FileNotFoundException.
     */
    private fun cacheFileFor(dir: File, displayName: String?): File {
        val file = File(dir, File(displayName.orEmpty()).name)
        if (file.canonicalFile.parentFile != dir.canonicalFile) {
            throw FileNotFoundException("Invalid file name: $displayName")
        }
        return file
    }

    /**
     * Binding is not supported, so the service runs only through startService calls.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val uploadService: UploadService?

        uploadService = intent.getParcelableExtra<Parcelable>("UploadService") as? UploadService
        val videoUri = Uri.parse(uploadService?.videoUri)

        // Notification id derived from the sum of the clip id's characters
        var uploadVideoId = 0

        // The !! throws if the parcelable or its clipId is missing. For clip id "ab", the id is 97
        // + 98 = 195.
        uploadService?.clipId?.toCharArray()!!.forEach {
            uploadVideoId += it.code
        }
        val notificationsMsg = getSystemService(
            NotificationManager::class.java
        )

        // The notification tap opens ProfileActivity with these two extras, and the same request
        // code 0 is used on every call.
        val intent =
            Intent(this, ProfileActivity::class.java).apply {
                putExtra(
                    "isFromClips",
                    true
                )
                putExtra("cancelNotification", 1)
            }

        // On API 31 and later the pending intent is immutable. Older versions use
        // FLAG_UPDATE_CURRENT, so the extras replace those of an existing pending intent.
        val pendingIntentCancel =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                PendingIntent.getActivity(
                    this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            else PendingIntent.getActivity(
                this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        // The builder is kept and reused by the progress callback. Its channel id matches the
        // channel created in showNotification.
        val build = NotificationCompat.Builder(
            this,
            "VERBOSE_NOTIFICATION"
        )
            .setContentTitle(
                String.format(
                    applicationContext.getStringRes(R.string.uploading_clip_title),
                    uploadService?.clipTitle
                )
            )
            .setSmallIcon(R.drawable.ic_loco)
            .setContentIntent(pendingIntentCancel)
            .setSound(null).setOngoing(true)
        val notification = build.build()

        showNotification(notification, uploadVideoId, notificationsMsg!!)

        // startForeground uses the same id, so each later notify or cancel with uploadVideoId
        // targets this notification.
        startForeground(uploadVideoId, notification)

        // Without an upload link no upload starts.
        if (uploadService?.uploadLink != null) {
            uploadVideo(
                uploadService.uploadLink ?: "",
                videoUri!!,
                build,
                uploadVideoId,
                applicationContext,
                uploadService.clipId ?: "",
                uploadService
            ){

                    // This runs for each progress report. It always posts an event first, then
                    // either ends the service or updates the progress bar.
                    progress, isError, done, error ->

                val event =
                    ClipUploadEvent(
                        uploadService.clipId ?: "",
                        progress.toFloat(),
                        uploadService.videoSize.toInt(),
                        uploadService.videoDuration.toInt(),
                        uploadService.categoryName,
                        error,
                        isError
                    )
                postProgressEvent(event)

                // Done is checked before error, and error before progress 100. Each branch returns
                // early, so a cancelled notification is not posted again at the bottom.
                if (done) {
                    build.setContentTitle("File Uploaded Successfully")
                    notificationsMsg.cancel(uploadVideoId)
                    stopForeground(true)
                    stopSelf()
                    return@uploadVideo

                } else if (isError) {
                    // Dismiss the foreground notification
                    notificationsMsg.cancel(uploadVideoId)
                    stopForeground(true)
                    stopSelf()
                    return@uploadVideo
                } else if (progress == 100.0) {
                    build.setContentTitle("File Uploaded Successfully")
                    notificationsMsg.cancel(uploadVideoId)
                    stopForeground(true)
                    stopSelf()
                    return@uploadVideo
                }
                // The bar max is 100 and progress is truncated, so 42.7 shows as 42.
                build.setProgress(100, progress.toInt(), false)
                notificationsMsg.notify(uploadVideoId, build.build())
            }


        }
        // If the system kills the process, the service is not recreated, so an interrupted upload
        // is not retried automatically.
        return START_NOT_STICKY
    }

}
