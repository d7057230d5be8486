package com.belsanix.ivory.core.model.data.core

/** An entry of a category list: a [Category] or a [CategoryNativeAd]. */
interface CategoryBase
