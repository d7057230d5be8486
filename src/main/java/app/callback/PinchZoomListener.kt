package app.callback

import android.view.ScaleGestureDetector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

class PinchZoomListener(val playerView: PlayerView?) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /**
     * Holds the product of the event ratios across the whole gesture.
     */
    var scaleFactor: Float=0F
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scaleFactor *= detector.scaleFactor
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        scaleFactor = 1.0f
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // The whole gesture's direction decides: above 1.0 zooms, otherwise fit.
        if(scaleFactor > 1.0f) {
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else {
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }
}
