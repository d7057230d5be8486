package com.dorvero.ng.vasthelper.util

import com.dorvero.ng.vasthelper.model.MediaFiles

/**
 * Picks the media file the player is given. Only files with a URL and a type the player plays
 * count: HLS (STREAMING) or MP4, 3GPP and WebM (PROGRESSIVE). An HLS file wins, since it adapts
 * to the connection; else the progressive file with the highest bitrate. mediaType tells which
 * kind the last pick was, UNKNOWN when nothing qualified.
 */
class VmaxVastMediaSelector {

    enum class MediaType {
        UNKNOWN, PROGRESSIVE, STREAMING
    }

    var mediaType: MediaType = MediaType.UNKNOWN
        private set

    fun getAdUrl(mediaFiles: List<MediaFiles>?): String? {
        mediaType = MediaType.UNKNOWN
        val playable = mediaFiles.orEmpty().filter { !it.url.isNullOrEmpty() && typeOf(it) != MediaType.UNKNOWN }
        val selected = playable.firstOrNull { typeOf(it) == MediaType.STREAMING }
            ?: playable.maxByOrNull { it.bitrate }
            ?: return null
        mediaType = typeOf(selected)
        return selected.url
    }

    private fun typeOf(mediaFile: MediaFiles): MediaType {
        val type = mediaFile.type.orEmpty().lowercase()
        return when {
            type == "application/x-mpegurl" || type == "application/vnd.apple.mpegurl" -> MediaType.STREAMING
            type == "video/mp4" || type == "video/3gpp" || type == "video/webm" -> MediaType.PROGRESSIVE
            else -> MediaType.UNKNOWN
        }
    }
}
