package com.belsanix.trivia.util

import android.view.View
import android.widget.ImageView
import app.util.loadImage
import com.app.core.base.util.AppUtils

object ViewUtils {
    fun loadImage(imageView: ImageView, url: String?) = imageView.loadImage(imageView.context, url)

    fun dpToPx(dp: Int): Int = app.util.dpToPx(dp)

    fun show(view: View) = AppUtils.show(view)

    fun hide(view: View) = AppUtils.hide(view)

    fun isVisible(view: View) = AppUtils.isVisible(view)
}
