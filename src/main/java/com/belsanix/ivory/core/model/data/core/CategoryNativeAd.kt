/*
 * Wraps a banner ad model so it can sit among other CategoryBase items.
 */
package com.belsanix.ivory.core.model.data.core

import com.belsanix.ivory.core.model.data.ads.BannerAdModel

data class CategoryNativeAd(val bannerAdModel: BannerAdModel) : CategoryBase
