package com.belsanix.ivory.view.activities

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A Glide listener for bitmap requests that observes loads without handling them. Both callbacks
 * return false, so Glide still applies its usual behaviour to the target: it shows the resource on
 * success and the error handling on failure.
 */
class ProfileImageLoadListener : RequestListener<Bitmap> {
    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
    }
}
