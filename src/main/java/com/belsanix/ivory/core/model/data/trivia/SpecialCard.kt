/*
 * Holds the text, logo URL and header colour of a special status card read by Gson, and turns the
 * colour string into an Android colour int.
 */
package com.belsanix.ivory.core.model.data.trivia

import android.graphics.Color
import com.google.gson.annotations.SerializedName

class SpecialCard {
    @SerializedName("status_header_text")
    var title: String? = null

    @SerializedName("status_body_text")
    var desc: String? = null

    @SerializedName("logo_url")
    var imageUrl: String? = null

    @SerializedName("cta_text")
    var ctaText: String? = null

    @SerializedName("status_header_color")
    var color: String? = null

    /**
     * Returns Color.WHITE when color is null or not in a form Color.parseColor accepts, because
     * any exception from the parse is caught and ignored.
     */
    fun getColorValue(): Int {
        var colorValue = Color.WHITE
        try {
            colorValue = Color.parseColor(color)
        } catch (ignored: Exception) {

        }

        return colorValue
    }

}
