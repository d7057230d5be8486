/*
 * Per-ad playback settings: event interface, skip delay, media URL and type, and companions.
 */
package com.dorvero.ng.vasthelper.model

import com.dorvero.ng.interfaces.VmaxVastAdEventInterface
import com.dorvero.ng.vasthelper.util.VmaxVastMediaSelector

class VmaxEachAd {
    var vmaxVastAdEventInterface: VmaxVastAdEventInterface? = null
    var skipDelay: Long = 0
    var mediaUrl: String? = null
    /**
     * Starts as UNKNOWN until a media type is assigned.
     */
    var mediaType: VmaxVastMediaSelector.MediaType = VmaxVastMediaSelector.MediaType.UNKNOWN
    var companionList: MutableList<Companion>? = null
}
