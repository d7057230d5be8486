/*
 * Bundles the screen, streamer and category context for asking for a banner ad; only page is
 * required.
 */
package com.belsanix.ivory.core.model.data.ads

data class BannerAdRequest(val screen: String? = null,
                           val streamerId: String? = null,
                           val streamerType: Int? = null,
                           val categoryId:String? = null,
                           val page: String)
