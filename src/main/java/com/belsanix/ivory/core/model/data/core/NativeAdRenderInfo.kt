package com.belsanix.ivory.core.model.data.core

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.home.BaseComponent

import g.o.b.a.p.AdServerSettings
import com.smartadserver.android.library.model.SASNativeAdElement

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NativeAdRenderInfo(
    @SerializedName("page_id")
    val pageId: Long = 0,
    @SerializedName("format_id")
    val formatId: Long = 0
) : BaseComponent,
    Parcelable {
    @SerializedName("target")
    var target: String? = null

    /**
     * Gson skips transient fields (and, as pageId and formatId have defaults, builds through the
     * no-arg constructor), and Parcelize writes only pageId and formatId. So siteId, loading and
     * the ad element are rebuilt for each instance.
     */
    @Transient
    val siteId: Long = AdServerSettings.siteId()

    @Transient
    var loading = false

    @Transient
    var sasNativeAdElement: SASNativeAdElement? = null

}
