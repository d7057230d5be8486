package app.util

import app.network.ApiClient2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Next-page links of the backend's paged lists become the key of the next request.
 */
class PageKeyParserTest {

    @Test
    fun nextLinkGivesOffsetLimitAndXlint() {
        val key = "v1/streams/?offset=20&limit=5&xlint=abc".toPageKey()!!
        assertEquals("20", key.offset)
        assertEquals("5", key.limit)
        assertEquals("abc", key.xlint)

        val absolute = "${ApiClient2.ivoryUrl}v1/feed/?offset=40".toPageKey()!!
        assertEquals("40", absolute.offset)
        assertEquals("10", absolute.limit)
        assertNull(absolute.xlint)
    }

    @Test
    fun linkWithoutOffsetOrUnparseableGivesNoKey() {
        assertNull("v1/streams/?limit=5".toPageKey())
        assertNull("http://".toPageKey())
    }
}
