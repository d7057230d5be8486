/*
 * Parcelable FeedClickMetadata subtype holding an optional autoPlayDuration, null by default.
 */
package com.belsanix.ivory.core.model.data.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayerMetaData(
    val autoPlayDuration: Int? = null
) : FeedClickMetadata(), Parcelable
