// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package app.inapp.view

import action.Action
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.inapp.DataSpecResolver
import app.inapp.NudgePositionManager
import enums.ParentLayout
import inapp.rating.style.InAppStyle
import model.Padding
import model.Payload
import model.RawMargin
import sdk.SdkInstance
import sdk.Size
import styling.BorderStyle
import widgetaction.RatingAction

/** Sizes in percent of the screen turned into pixels, colours, borders and backgrounds of the campaign's views. */
object ViewUtils {
    @JvmStatic
    fun transformToPx(percent: Double, dimension: Int): Int = (percent * dimension / 100).toInt()

    @JvmStatic
    fun getViewDimensionsFromPercentage(deviceDimensions: Size, style: InAppStyle): Size =
        Size(transformToPx(style.width, deviceDimensions.width), transformToPx(style.height, deviceDimensions.height))

    @JvmStatic
    fun transformMargin(sdkInstance: SdkInstance, deviceDimensions: Size, margin: RawMargin): Padding = Padding(
        transformToPx(margin.left, deviceDimensions.width),
        transformToPx(margin.right, deviceDimensions.width),
        transformToPx(margin.top, deviceDimensions.height),
        transformToPx(margin.bottom, deviceDimensions.height),
    )

    @JvmStatic
    fun getColor(color: String): Int = Color.parseColor(color)

    @JvmStatic
    fun applyBorder(border: BorderStyle, drawable: GradientDrawable, density: Float) {
        if (border.radius > 0) drawable.cornerRadius = (border.radius * density).toFloat()
        if (border.width > 0 && border.color != null) drawable.setStroke((border.width * density).toInt(), getColor(border.color))
    }

    @JvmStatic
    fun createBorderDrawable(border: BorderStyle, density: Float): GradientDrawable =
        GradientDrawable().also { applyBorder(border, it, density) }

    /** The drawable becomes the view's background; a nudge is also clipped to its rounded outline. */
    @JvmStatic
    fun applyBackgroundDrawable(view: View, drawable: Drawable, templateType: String) {
        view.background = drawable
        if (templateType == "NON_INTRUSIVE") view.clipToOutline = true
    }

    @JvmStatic
    fun applyBorderWidth(borderWidthPx: Int, layout: RelativeLayout) {
        layout.setPadding(borderWidthPx, borderWidthPx, borderWidthPx, borderWidthPx)
    }

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, size: Size): Bitmap = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)

    /** Children of a vertical container are centred across it, of a horizontal one along its height. */
    @JvmStatic
    fun setLayoutGravity(layoutParams: LinearLayout.LayoutParams, parentLayout: ParentLayout) {
        layoutParams.gravity = if (parentLayout == ParentLayout.VERTICAL) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
    }

    @JvmStatic
    fun getRatingChangeAction(actions: List<Action>?): RatingAction? = actions?.filterIsInstance<RatingAction>()?.firstOrNull()

    @JvmStatic
    fun addAttributes(target: MutableMap<String, Any>, source: Map<String, Any>) {
        target.putAll(source)
    }

    /** A closed campaign leaves the screen's visible campaigns and frees its nudge position. */
    @JvmStatic
    fun handleDismiss(sdkInstance: SdkInstance, payload: Payload) {
        val activity = NudgePositionManager.getNotNullCurrentActivity()
        DataSpecResolver.getInAppCache(sdkInstance).visibleCampaigns[activity]?.remove(payload.campaignId)
        synchronized(NudgePositionManager.getLock()) {
            NudgePositionManager.visible[activity]?.clear()
        }
    }
}
