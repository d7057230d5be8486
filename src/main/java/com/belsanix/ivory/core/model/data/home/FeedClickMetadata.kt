package com.belsanix.ivory.core.model.data.home

import android.os.Parcelable

/**
 * Base class for metadata attached to a feed click
 */
sealed class FeedClickMetadata : Parcelable {
}
