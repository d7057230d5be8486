/*
 * Holds the interstitial flag and size options for the display ad helper, created through a
 * chained Builder. By default an ad is not interstitial and its width and height are -1, which the
 * helper turns into MATCH_PARENT.
 */
package com.dorvero.ng.displayhelper

class VmaxDisplayAdSettings private constructor(val isInterstitial: Boolean?, val adWidth: Int?, val adHeight: Int?) {

    data class Builder(var isInterstitial: Boolean? = false, var adWidth: Int = -1, var adHeight: Int = -1) {

        fun build(): VmaxDisplayAdSettings {
            return VmaxDisplayAdSettings(isInterstitial, adWidth, adHeight)
        }

        fun isInterstitial(): Builder {
            isInterstitial = true
            return this
        }

        fun setAdHeight(adHeight: Int): Builder {
            this.adHeight = adHeight
            return this
        }

        fun setAdWidth(adWidth: Int): Builder {
            this.adWidth = adWidth
            return this
        }
    }

}
