/*
 * Carries the fields reported with an in-stream ad event, built from an ad id, an ad type and the
 * video being played.
 */
package com.belsanix.ivory.core.model.data.ads

import com.belsanix.ivory.core.model.data.stream.Video

data class InStreamAdEventProperty(val adId: String?,
                                   val adType: String?,
                                   val streamerName: String?,
                                   val videoId: String?,
                                   val streamerId: String?,
                                   val videoType: Int?,
                                   val isStreamerVip: Boolean?) {
    companion object {
        /**
         * Fills the streamer and video fields from video through safe calls, so a null video or
         * streamer gives nulls there instead of failing; videoId takes video.uid and videoType
         * takes video.status.
         */
        fun createInStreamAdEventProperty(adId: String?,
                                          adType: String?,
                                          video: Video?): InStreamAdEventProperty {
            return InStreamAdEventProperty(
                    adId,
                    adType,
                    video?.getStreamerName(),
                    video?.uid,
                    video?.streamer?.uid,
                    video?.status,
                    video?.isVip)
        }
    }
}
