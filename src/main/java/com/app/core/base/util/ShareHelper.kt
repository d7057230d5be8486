package com.app.core.base.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

object ShareHelper {
    /** Offers message, with image when it can be stored in the gallery, to the apps that share. */
    @Suppress("DEPRECATION")
    fun share(activity: Activity, message: String, image: Bitmap) {
        val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, message).setType("text/plain")
        MediaStore.Images.Media.insertImage(activity.contentResolver, image, "winner", message)?.let {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(it)).setType("image/*")
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /** Offers an invitation to a streamer's event to the apps that share text. */
    fun shareEvent(activity: Activity, eventId: String, streamerName: String) {
        val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, eventMessage(eventId, streamerName)).setType("text/plain")
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun eventMessage(eventId: String, streamerName: String) = "Join the Battle Up with $streamerName! Event ID: $eventId"
}
