package com.dorvero.ng.vasthelper.util

import com.dorvero.ng.vasthelper.model.MediaFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VmaxVastMediaSelectorTest {

    private fun media(url: String?, type: String, bitrate: Int = 0) = MediaFiles().apply {
        this.url = url
        this.type = type
        this.bitrate = bitrate
    }

    @Test
    fun hlsIsPreferredOverProgressiveFiles() {
        val selector = VmaxVastMediaSelector()
        val url = selector.getAdUrl(listOf(
            media("https://cdn.test/high.mp4", "video/mp4", 2000),
            media("https://cdn.test/ad.m3u8", "application/x-mpegURL")
        ))
        assertEquals("https://cdn.test/ad.m3u8", url)
        assertEquals(VmaxVastMediaSelector.MediaType.STREAMING, selector.mediaType)
    }

    @Test
    fun highestBitrateProgressiveFileWinsAndUnplayableOnesAreSkipped() {
        val selector = VmaxVastMediaSelector()
        val url = selector.getAdUrl(listOf(
            media("https://cdn.test/vpaid.js", "application/javascript", 9000),
            media("", "video/mp4", 5000),
            media("https://cdn.test/low.mp4", "video/mp4", 500),
            media("https://cdn.test/mid.webm", "video/webm", 1200)
        ))
        assertEquals("https://cdn.test/mid.webm", url)
        assertEquals(VmaxVastMediaSelector.MediaType.PROGRESSIVE, selector.mediaType)
    }

    @Test
    fun noPlayableFileGivesNoUrlAndUnknownType() {
        val selector = VmaxVastMediaSelector()
        selector.getAdUrl(listOf(media("https://cdn.test/a.mp4", "video/mp4")))
        assertNull(selector.getAdUrl(listOf(media("https://cdn.test/vpaid.js", "application/javascript"))))
        assertEquals(VmaxVastMediaSelector.MediaType.UNKNOWN, selector.mediaType)
        assertNull(selector.getAdUrl(null))
    }
}
