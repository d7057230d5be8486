package app.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads url into imageView cropped to fill it; an empty url leaves the view as it is. */
fun loadImageCenterCrop(imageView: ImageView, url: String?) {
    if (url.isNullOrEmpty()) return
    Glide.with(imageView).load(url).centerCrop().into(imageView)
}
