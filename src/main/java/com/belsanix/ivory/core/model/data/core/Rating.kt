/*
 * Describes one rating level: a number, an image URL, a title and an info text, all mapped from
 * JSON by Gson. defaultConfig supplies five built-in levels for use inside this module.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import app.util.LocalizedStrings

data class Rating(
    @SerializedName(value = "rating_value")
    val value: Int,
    @SerializedName(value = "rating_image")
    val image: String,
    @SerializedName(value = "rating_title")
    val title: String,
    @SerializedName(value = "rating_info")
    val info: String
) {

    companion object {
        /**
         * Builds a new list each time it is called, with values 1 to 5 in ascending order. Titles
         * and info texts pass through LocalizedStrings.translate when this is called, not when the
         * class loads.
         */
        internal fun defaultConfig(): ArrayList<Rating> {
            val rating = ArrayList<Rating>()
            val strings = LocalizedStrings
            // Levels 1 to 4 share the same info text asking for feedback. Only level 5 has a
            // different text, which asks for a Play Store rating.
            rating.add(Rating(1, "https://static-assets.example/image_rating_1.png", strings.translate("Hated it!"), strings.translate("Oh no! What went wrong? Let us know your feedback so together we can improve it.")))
            rating.add(Rating(2, "https://static-assets.example/image_rating_2.png", strings.translate("Dislike it!"), strings.translate("Oh no! What went wrong? Let us know your feedback so together we can improve it.")))
            rating.add(Rating(3, "https://static-assets.example/image_rating_3.png", strings.translate("It’s okay!"), strings.translate("Oh no! What went wrong? Let us know your feedback so together we can improve it.")))
            rating.add(Rating(4, "https://static-assets.example/image_rating_4.png", strings.translate("Liked it!"), strings.translate("Oh no! What went wrong? Let us know your feedback so together we can improve it.")))
            rating.add(Rating(5, "https://static-assets.example/image_rating_5.png", strings.translate("Loved it!"), strings.translate("So glad you liked the app! Please rate us on Play Store so that we can make it better.")))
            return rating
        }
    }
}
