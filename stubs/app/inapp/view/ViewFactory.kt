// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package app.inapp.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.VideoView
import enums.ParentLayout
import enums.ScreenType
import exceptions.VideoFetchException
import media.MediaCache
import model.Payload
import model.ViewArgs
import model.WidgetData
import sdk.SdkInstance
import sdk.Size
import style.ContainerStyle
import style.ImageStyle

/** The views of full-screen, video and nudge campaigns. */
class ViewFactory(
    private val context: Context,
    private val sdkInstance: SdkInstance,
    private val viewArgs: ViewArgs,
    private val payload: Payload,
    private val mediaCache: MediaCache,
    private val density: Float,
) {
    /** The screen less the status bar. */
    fun getFullscreenDimensions(containerStyle: ContainerStyle): Size =
        Size(viewArgs.deviceDimensions.width, viewArgs.deviceDimensions.height - viewArgs.statusBarHeight)

    /** A full-screen gif is centred in a frame of the full screen. */
    fun createWrapperGroup(parent: RelativeLayout, imageView: ImageView, imageStyle: ImageStyle, displaySize: ScreenType?): ViewGroup =
        FrameLayout(context).apply { addView(imageView) }

    @Throws(VideoFetchException::class)
    fun createVideoView(widget: WidgetData, parentLayout: ParentLayout, parent: RelativeLayout, toExclude: Size): View {
        val file = mediaCache.getFile(widget.component.content, payload.campaignId)
            ?: throw VideoFetchException("Video Download failure")
        val size = ViewUtils.getViewDimensionsFromPercentage(viewArgs.deviceDimensions, widget.component.style)
        if (payload.templateType == "NON_INTRUSIVE") size.width -= toExclude.width
        return VideoView(context).apply {
            layoutParams = LinearLayout.LayoutParams(size.width, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                ViewUtils.setLayoutGravity(it, parentLayout)
            }
            setVideoPath(file.path)
            setOnPreparedListener { it.start() }
        }
    }

    /** A nudge takes its own width at the bottom of the screen. */
    fun applyNonIntrusiveLayout(mainContainer: RelativeLayout, containerStyle: ContainerStyle, dimensions: Size) {
        mainContainer.layoutParams =
            FrameLayout.LayoutParams(dimensions.width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    fun applyFullscreenImage(containerStyle: ContainerStyle, imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
