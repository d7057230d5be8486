/*
 * OkHttp request body that uploads a file in 1024-byte chunks and reports progress to an optional
 * callback. writeTo only writes when a frame of the current call stack belongs to
 * CallServerInterceptor. When no frame matches, it returns without writing. While writing, each
 * chunk sends the percent done. A failure sends an analytics event and a callback, then rethrows.
 * The finally block always sends one last callback that marks success only at exactly 100 percent.
 */
package app.util

import android.content.Context
import com.belsanix.ivory.core.model.data.clips.UploadService
import com.belsanix.ivory.core.model.data.core.Property
import java.io.File
import java.io.FileInputStream
import numbers.roundOff
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.http.CallServerInterceptor
import okio.BufferedSink

/**
 * The callback receives percent done, error flag, success flag and a message.
 */
class ProgressRequestBody(
    val mediaType: String,
    val file: File,
    val clipData: UploadService,
    val notification: androidx.core.app.NotificationCompat.Builder?,
    val context: Context,
    val progressCallback: ((progress: Double, isError: Boolean, success: Boolean, message: String) -> Unit)?
) : RequestBody() {

    companion object

    @Throws(java.io.IOException::class)
    override fun contentLength(): Long {
        // Reports the file's current size on disk as the body length.
        return file.length()
    }

    override fun contentType(): MediaType? {
        return mediaType.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        val stackTrace = Thread.currentThread().stackTrace

        // Go through the stacktrace to figure out how we're being called
        for (line in stackTrace) {
            // Only the first matching frame triggers the upload. The return at the end of this
            // block stops the scan.
            if (line.className == CallServerInterceptor::class.java.canonicalName) {
                val fileLength = file.length()
                val buffer = ByteArray(1024)
                val `in` = FileInputStream(file)
                var uploadedBytes: Long = 0
                var percentComplete = 0.0

                var error = false
                var success = false
                var message = ""

                try {
                    var read = 0
                    // The loop stops at end of file or once percent reaches 100. Example: for a
                    // 2048-byte file, chunk one gives 50.0, chunk two gives 100.0, and no further
                    // read happens.
                    while (percentComplete < 100 && `in`.read(buffer).also { read = it } != -1) {
                        uploadedBytes += read
                        sink.write(buffer, 0, read)

                        // For an empty file the loop never runs, so percent stays 0.0 and the
                        // final callback reports an error.
                        percentComplete = (uploadedBytes / fileLength.toDouble()) * 100
                        progressCallback?.invoke(percentComplete, error, false, message)
                    }

                } catch (exception: Exception) {
                    error = true
                    success = false

                    message = exception.localizedMessage ?: ""

                    // When a callback exists, the failure goes to analytics and to the callback.
                    // Without one, only the stack trace is printed. Either way the exception is
                    // rethrown.
                    if (progressCallback != null) {
                        val properties = Property()
                        properties.add("clip_length", (clipData.videoDuration))


                        if (clipData.clipTitle != null) {
                            properties.add("clip_title", clipData.clipTitle!!)
                        }

                        if (clipData.clipId != null) {
                            properties.add("video_id", clipData.clipId!!)
                        }

                        properties.add("percent_complete", percentComplete.roundOff())

                        if (exception.message != null) {
                            properties.add("error", exception.message!!)
                        }

                        EventHelper.trackEvent(context, "clips_upload_failed", properties)


                        progressCallback.invoke(percentComplete, error, success, message)
                    } else {
                        exception.printStackTrace()
                    }
                    throw exception
                } finally {
                    // Runs after success and failure alike. On failure the callback is therefore
                    // invoked a second time. The message depends on whether the network is
                    // enabled.
                    success = percentComplete == 100.0
                    error = percentComplete != 100.0
                    message =
                        if (error) {
                            if (!NetworkUtils.isEnabled()) {
                                "Connection lost"
                            } else {
                                "Something went wrong"
                            }
                        } else ""


                    progressCallback?.invoke(percentComplete, error, success, message)
                    // The stream is closed only after the final callback.
                    `in`.close()
                }
                return
            }
        }
    }
}
