/*
 * Holds one banner ad slot as a Parcelable value for passing through Android bundles; only
 * adSource is required, and isMastHead can change later.
 */
package com.belsanix.ivory.core.model.data.ads

import android.os.Parcelable
import ads.AdSource
import kotlinx.parcelize.Parcelize

@Parcelize
data class BannerAdModel(val height: Int? = null,
                         val tagID: String? = null,
                         val aspectRatio: String? = null,
                         val adSource: AdSource,
                         var isMastHead : Boolean = false) : Parcelable
