package com.dorvero.ng.vasthelper.model

/**
 * A <MediaFile>: its URL and the attributes the media selector reads.
 */
class MediaFiles {
    var url: String? = null
    var type: String? = null
    var delivery: String? = null
    var bitrate: Int = 0
    var width: Int = 0
    var height: Int = 0
}
