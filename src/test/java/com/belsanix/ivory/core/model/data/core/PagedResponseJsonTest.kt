package com.belsanix.ivory.core.model.data.core

import app.analytics.ComponentType
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Backend pages parse through the models' JSON key annotations, as the app's Gson converter reads
 * them: fields are filled from JSON names other than their own, alternate names included.
 */
class PagedResponseJsonTest {

    private inline fun <reified T> parse(json: String): T =
        Gson().fromJson(json, object : TypeToken<T>() {}.type)

    @Test
    fun categoriesPageFillsFieldsFromTheirJsonNamesAndAlternates() {
        val page = parse<PagedResponse<Category>>(
            """{"next": "/v1/categories/?offset=20", "access_scope": "public",
               "results": [{"name": "Racing", "category": "game", "cover_url": "https://img/racing.png",
                            "total_players": 12, "is_live": true, "uid": "c1"}]}"""
        )

        assertEquals("public", page.accessScope)
        val category = page.results!!.single()
        assertEquals("Racing", category.label)
        assertEquals("https://img/racing.png", category.imageURL)
        assertEquals(12L, category.totalPlayers)
        assertTrue(category.isLive)
    }

    @Test
    fun feedRowParsesItsComponentDataByComponentId() {
        val page = parse<PagedResponse<FeedResponse>>(
            """{"logs": [
                 {"row_type": 1, "title": "Top streamers", "content": [{"component": {"id": ${ComponentType.STREAMERS.id},
                   "data": {"user_uid": {"data": "u7"}, "streamer_name": {"data": "Asha"}, "is_live": true}}}]},
                 {"row_type": 1, "content": [{"component": {"id": -5, "data": {"user_uid": {"data": "u8"}}}}]}
               ]}"""
        )

        val (streamersRow, unknownRow) = page.results!!
        assertEquals("Top streamers", streamersRow.title)
        assertTrue(streamersRow.isValid())
        val model = streamersRow.content!![0].component!!.getParsedModel() as StreamersModel
        assertEquals("u7", model.uid?.data)
        assertEquals("Asha", model.streamerName?.data)
        assertEquals(true, model.isLive)
        // A component id the app does not know has no model, so its row is not shown.
        assertFalse(unknownRow.isValid())
    }
}
