/*
 * Parcelable holder for one deep link string read from deep_link.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClickActionModel(@SerializedName("deep_link") val deepLink: String? = null) : Parcelable {

    /**
     * A null deepLink gives Uri.EMPTY instead of null, so callers always get a Uri to work with.
     */
    fun getDeepLinkUri() : Uri = deepLink?.let { Uri.parse(it) } ?: Uri.EMPTY
}
