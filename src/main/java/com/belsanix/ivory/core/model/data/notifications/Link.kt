/*
 * Holds a named link whose optional deep-link string is parsed into a Uri when requested.
 */
package com.belsanix.ivory.core.model.data.notifications

import android.net.Uri

data class Link(
    val name: String,
    private val deepLink: String?,
) {
    fun getDeepLinkUri(): Uri? {
        deepLink ?: return null
        return Uri.parse(deepLink)
    }
}
