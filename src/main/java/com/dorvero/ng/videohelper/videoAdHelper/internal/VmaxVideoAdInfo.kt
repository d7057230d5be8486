package com.dorvero.ng.videohelper.videoAdHelper.internal

/**
    Group of information for video ad
 */
data class VmaxVideoAdInfo(val skipOffset: Long = -1, val isCTAAvailable: Boolean = false)
