/*
 * Turns a relative or absolute paging URL into a PageKey from its offset, limit and xlint query
 * parameters, or null when no offset can be read.
 */
package app.util

import app.network.ApiClient2
import com.belsanix.ivory.core.model.data.core.PageKey
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

fun String.toPageKey(): PageKey? {

    // Relative paths are prefixed with ApiClient2.ivoryUrl so they parse as full URLs.
    val fullPath = if (startsWith("http")) this else ApiClient2.ivoryUrl + this

    val url = fullPath.toHttpUrlOrNull()

    val offset = url?.queryParameter("offset")
    val limit = url?.queryParameter("limit")

    val xlint = if (fullPath.contains("xlint")) url?.queryParameter("xlint") else null

    return offset?.let {
        PageKey(it, limit ?: "10", xlint)
    }
}
