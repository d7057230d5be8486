/*
 * Builds the interactive star rating view for an in-app campaign from its widget data.
 * createCustomRatingBar casts the widget's style and component to the custom rating types, so any
 * other types throw ClassCastException. It then sets the star count, whole-number steps and icons,
 * and sizes the bar from the device dimensions and density. Finally it applies gravity, margins,
 * border and background, and returns the view, logging each stage through the SDK instance's
 * logger.
 */
package app.inapp.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import enums.ParentLayout
import inapp.rating.style.CustomRatingStyle
import model.Payload
import model.ViewArgs
import model.WidgetData
import rating.CustomRatingData
import sdk.SdkInstance
import sdk.Size
import types.RatingIcon

/**
 * densityScale converts style heights and border sizes to pixels, and payload.templateType decides
 * width trimming and background handling.
 */
internal class RatingWidgetCreator(
    private val context: Context,
    private val sdkInstance: SdkInstance,
    private val viewCreationMeta: ViewArgs,
    private val payload: Payload,
    private val densityScale: Float,
) {

    /**
     * Prefix placed on each log line this class writes.
     */
    private val tag = "InApp_8.1.1_WidgetCreator"

    fun createCustomRatingBar(
        widget: WidgetData,
        parentOrientation: ParentLayout,
        toExclude: Size,
    ): MoECustomRatingBar {
        sdkInstance.logger.log {
            "$tag createCustomRatingBar() : Will create rating widget: $widget"
        }

        val ratingBar = MoECustomRatingBar(context, RatingIcon.STAR).apply {
            // Not an indicator, so the user can change the rating by touch.
            setIsIndicator(false)
        }

        val ratingStyle = widget.component.style as CustomRatingStyle
        ratingBar.numStars = ratingStyle.numberOfRatings
        // A step of 1 limits ratings to whole stars, for example 1 to 5 when numberOfRatings is 5.
        ratingBar.stepSize = 1f

        val ratingComponent = widget.component as CustomRatingData
        ratingBar.setRatingIcons(ratingComponent.ratingIcons)

        // Height is ratingStyle.realHeight scaled by density and truncated, e.g. 40 * 2.5 = 100 px.
        val ratingSize = Size(
            ViewUtils.getViewDimensionsFromPercentage(
                viewCreationMeta.deviceDimensions,
                ratingStyle
            ).width,
            (ratingStyle.realHeight * densityScale).toInt()
        )
        // For NON_INTRUSIVE templates, the width of toExclude is subtracted, for example 900 - 100
        // = 800 px; the height is left unchanged.
        if (payload.templateType == "NON_INTRUSIVE") {
            ratingSize.width -= toExclude.width
        }

        sdkInstance.logger.log { "$tag createCustomRatingBar() : Campaign dimensions: $ratingSize" }

        val layoutParams = LinearLayout.LayoutParams(ratingSize.width, ratingSize.height)
        layoutParams.apply {
            // Gravity follows the parent's orientation, and the style's margins are converted to
            // pixels using the device dimensions.
            ViewUtils.setLayoutGravity(this, parentOrientation)
            val margins = ViewUtils.transformMargin(
                sdkInstance,
                viewCreationMeta.deviceDimensions,
                ratingStyle.margin
            )
            setMargins(margins.left, margins.top, margins.right, margins.bottom)
        }

        ratingBar.layoutParams = layoutParams
        val viewBackground = GradientDrawable()
        // The border is drawn only when border is non-null, but the background below is always
        // applied.
        ratingStyle.border?.let {
            ViewUtils.applyBorder(it, viewBackground, densityScale)
        }
        ViewUtils.applyBackgroundDrawable(ratingBar, viewBackground, payload.templateType)

        sdkInstance.logger.log { "$tag createCustomRatingBar() : MoECustomRatingBar created successfully." }
        return ratingBar
    }
}
