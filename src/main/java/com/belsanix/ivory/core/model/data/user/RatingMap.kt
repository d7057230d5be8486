/*
 * Wraps a string-keyed HashMap of RatingInfo and defines two string constants.
 */
package com.belsanix.ivory.core.model.data.user

data class RatingMap(var ratingInfoMap: HashMap<String, RatingInfo>) {
    companion object{
        const val FEED_HOME = "feed_home"
        const val CATEGORY = "category"
    }
}
