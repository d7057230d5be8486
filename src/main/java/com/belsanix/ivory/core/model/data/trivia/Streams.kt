/*
 * Holds up to four stream URLs ranked hd, sd, ld and audio, and maps between them. A URL is
 * matched case-insensitively against the four fields to find its rank, a label, or the next URL
 * down or up. getStreamUrl picks a URL from a measured ConnectionQuality or a VideoMode. Parcel
 * support writes and reads the four fields in one fixed order.
 */
package com.belsanix.ivory.core.model.data.trivia

import android.os.Parcel
import android.os.Parcelable
import com.facebook.network.connectionclass.ConnectionQuality

class Streams : Parcelable {
    var hd: String? = null
    var sd: String? = null
    var ld: String? = null
    var audio: String? = null

    constructor(parcel: Parcel) {
        hd = parcel.readString()
        sd = parcel.readString()
        ld = parcel.readString()
        audio = parcel.readString()
    }

    constructor()

    /**
     * Steps one rank down, e.g. sd gives ld and ld gives audio; audio or an unmatched URL gives
     * null. Checks run from hd down, so if two fields hold the same URL the higher rank wins.
     */
    fun getLowerUrl(url: String): String? {
        if (url.equals(hd, ignoreCase = true)) return sd
        if (url.equals(sd, ignoreCase = true)) return ld
        return if (url.equals(ld, ignoreCase = true)) audio else null
    }

    fun getStreamModeHintString(url: String): String? {
        if (url.equals(hd, ignoreCase = true)) return "HD"
        if (url.equals(sd, ignoreCase = true)) return "SD"
        if (url.equals(ld, ignoreCase = true)) return "LD"
        return if (url.equals(audio, ignoreCase = true)) "Audio" else null
    }

    /**
     * A null quality and any value other than the four named ones fall back to sd; MODERATE and
     * POOR both pick ld, so audio is never chosen here.
     */
    fun getStreamUrl(quality: ConnectionQuality?): String? {
        if (quality == null) {
            return sd
        }
        return when (quality) {
            ConnectionQuality.EXCELLENT -> hd
            ConnectionQuality.GOOD -> sd
            ConnectionQuality.MODERATE -> ld
            ConnectionQuality.POOR -> ld
            else -> sd
        }
    }

    /**
     * Steps one rank up but stops at hd, so hd maps to itself and audio gives ld; an unmatched URL
     * gives null.
     */
    fun getUpperUrl(url: String): String? {
        if (url.equals(hd, ignoreCase = true)) return hd
        if (url.equals(sd, ignoreCase = true)) return hd
        if (url.equals(ld, ignoreCase = true)) return sd
        return if (url.equals(audio, ignoreCase = true)) ld else null
    }

    /**
     * Unlike getStreamModeHintString, an unmatched URL yields VideoMode.SD rather than null.
     */
    fun getUrlType(url: String): VideoMode {
        return when {
            url.equals(hd, ignoreCase = true) -> VideoMode.HD
            url.equals(sd, ignoreCase = true) -> VideoMode.SD
            url.equals(ld, ignoreCase = true) -> VideoMode.LD
            url.equals(audio, ignoreCase = true) -> VideoMode.Audio
            else -> VideoMode.SD
        }
    }

    /**
     * False when audio is null, even if url is also null.
     */
    fun isAudioUrl(url: String?): Boolean {
        return audio?.equals(url, ignoreCase = true) ?: false
    }

    /**
     * A null mode returns sd; the result is still null whenever the chosen field is unset.
     */
    fun getStreamUrl(mode: VideoMode?): String? {
        var url = sd
        if (mode == null) return url
        when (mode) {
            VideoMode.HD -> url = hd
            VideoMode.SD -> url = sd
            VideoMode.LD -> url = ld
            VideoMode.Audio -> url = audio
        }
        return url
    }

    //parcel
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in the Parcel constructor, or values land in the
        // wrong fields.
        dest.writeString(hd)
        dest.writeString(sd)
        dest.writeString(ld)
        dest.writeString(audio)
    }

    override fun describeContents(): Int {
        return 0
    }


    public enum class VideoMode {
        HD,
        SD,
        LD,
        Audio
    }

    /**
     * Named CREATOR so the Android Parcelable framework can find it as a static field to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<Streams> {
        override fun createFromParcel(parcel: Parcel): Streams {
            return Streams(parcel)
        }

        override fun newArray(size: Int): Array<Streams?> {
            return arrayOfNulls(size)
        }
    }
}
