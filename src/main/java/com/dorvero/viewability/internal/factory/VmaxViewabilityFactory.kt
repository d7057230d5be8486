/*
 * Picks the viewability tracker for an ad type; each call builds a new instance bound to the given
 * context.
 */
package com.dorvero.viewability.internal.factory

import android.content.Context

import com.dorvero.ng.enums.AdViewabilityType
import com.dorvero.ng.interfaces.viewability.VmaxAdViewability

object VmaxViewabilityFactory {
    @JvmStatic
    fun getAdViewability(
        context: Context,
        type: AdViewabilityType,
    ): com.dorvero.ng.interfaces.viewability.VmaxAdViewability {
        // This when covers the enum exhaustively, so a new AdViewabilityType needs its own branch
        // here.
        return when (type) {
            AdViewabilityType.DISPLAY -> VmaxDisplayAdViewability(context)
            AdViewabilityType.VIDEO -> VmaxVideoAdViewability(context)
            AdViewabilityType.NATIVE -> VmaxNativeAdViewability(context)
        }
    }
}
