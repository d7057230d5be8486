package com.belsanix.ivory.core.model.data.core

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A home tab's feed endpoint and the tabs' labels, as the home screen reads them from the tabs' remote config. */
class TabConfigTest {

    @Test
    fun aReleaseBuildReadsTheLiveSourceAndADebugBuildTheDevSource() {
        val tab = Gson().fromJson(
            """{"tabs": [{"tab_id": "trending", "data": {"source": "https://live/feed", "dev_source": "https://sandbox/feed"}}]}""",
            TabConfig::class.java
        ).tabs[0]

        assertEquals("https://live/feed", tab.data?.getSourceUrl())
        System.setProperty("ivory.debug", "true")
        try {
            assertEquals("https://sandbox/feed", tab.data?.getSourceUrl())
        } finally {
            System.clearProperty("ivory.debug")
        }
    }

    @Test
    fun aConfigWithoutShowLabelShowsTheLabels() {
        assertTrue(Gson().fromJson("""{"tabs": []}""", TabConfig::class.java).showLabel)
    }
}
