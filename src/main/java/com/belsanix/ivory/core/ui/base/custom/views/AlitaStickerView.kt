/*
 * A RelativeLayout that shows a sticker as a static or animated image in an ImageView, or as a
 * looping Lottie animation. It falls back to a broken-image drawable for missing URLs or failed
 * Lottie loads. Both child views are created lazily and added, hidden, on inflation. Each load
 * hides both, cancels any running animation and reveals only the view that matches the sticker
 * type.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import analytics.StickerType
import app.util.loadGif
import app.util.loadImageWithPlaceholder
import app.util.setGone
import app.util.setVisible
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.sticker.Sticker

class AlitaStickerView(context: Context, attributeSet: AttributeSet) : RelativeLayout(
    context, attributeSet
) {

    private val imageViewLazy: ImageView by lazy {
        ImageView(context).also {
            it.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private val lottieViewLazy: LottieAnimationView by lazy {
        LottieAnimationView(context).also { lottieView ->
            lottieView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            lottieView.repeatCount = LottieDrawable.INFINITE
            // Falls back to the broken-image placeholder when the animation fails to load
            lottieView.setFailureListener {
                // A failure that arrives after a later load has switched to the image view is
                // ignored, so it cannot overwrite the newer image.
                if (lottieView.visibility != View.VISIBLE) return@setFailureListener
                lottieView.setGone()
                imageViewLazy.setVisible()
                imageViewLazy.setImageResource(R.drawable.ic_broken_image)
            }
        }
    }

    fun loadByType(type: StickerType, url: String?) {
        imageViewLazy.setGone()
        lottieViewLazy.setGone()
        lottieViewLazy.cancelAnimation()

        // A null or empty URL shows the broken-image drawable without trying any loader.
        if (url.isNullOrEmpty()) {
            imageViewLazy.setVisible()
            imageViewLazy.setImageResource(R.drawable.ic_broken_image)
            return
        }

        // Types other than the three handled here leave both views hidden after the reset above.
        when (type) {
            StickerType.IMAGE -> {
                imageViewLazy.setVisible()
                imageViewLazy.loadImageWithPlaceholder(url, R.drawable.ic_broken_image)
            }

            StickerType.GIF -> {
                imageViewLazy.setVisible()
                imageViewLazy.loadGif(url, placeholder = R.drawable.ic_broken_image)
            }

            StickerType.LOTTIE -> {
                lottieViewLazy.setVisible()
                lottieViewLazy.setAnimationFromUrl(url)
                lottieViewLazy.playAnimation()
            }

            else -> {
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The Lottie view is added first, so the image view sits above it in drawing order.
        addView(lottieViewLazy)
        addView(imageViewLazy)
        imageViewLazy.setGone()
        lottieViewLazy.setGone()
    }

    fun loadSticker(sticker: Sticker?) {
        // A null sticker returns early and keeps whatever was shown before.
        if (sticker == null) {
            return
        }
        loadByType(sticker.stickerType, sticker.imageUrl)
    }

    fun loadLottie(url: String?) {
        loadByType(StickerType.LOTTIE, url)
    }
}
