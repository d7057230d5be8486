/*
 * Holds immutable native ad options that are only created through the nested Builder, whose
 * chained setters return the same builder until build() copies its values in.
 */
package com.dorvero.ngnativeiabhelper.internal

import com.dorvero.ng.interfaces.VmaxNativeAd

class VmaxNativeAdSettings private constructor(val isInterstitialAd: Boolean, val vmaxVideoRefreshListener: VmaxNativeAd.VmaxVideoRefreshListener?) {
    data class Builder(
        var isInterstitialAd: Boolean = false,
        var vmaxVideoRefreshListener: VmaxNativeAd.VmaxVideoRefreshListener? = null
    ) {
        fun setVmaxVideoRefreshListener(vmaxVideoRefreshListener: VmaxNativeAd.VmaxVideoRefreshListener?): Builder {
            this.vmaxVideoRefreshListener = vmaxVideoRefreshListener
            return this
        }

        /**
         * Only ever sets the flag to true, so a builder left untouched yields false.
         */
        fun isInterstitialAd(): Builder {
            isInterstitialAd = true
            return this
        }

        /**
         * Each call makes a new settings object from the builder's current values.
         */
        fun build() = VmaxNativeAdSettings(
            isInterstitialAd = isInterstitialAd,
            vmaxVideoRefreshListener = vmaxVideoRefreshListener
        )
    }
}
