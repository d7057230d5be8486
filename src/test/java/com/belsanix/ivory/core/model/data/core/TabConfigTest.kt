package com.belsanix.ivory.core.model.data.core

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** A home tab's feed endpoint, as the home screen reads it from the tabs' remote config. */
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
}
