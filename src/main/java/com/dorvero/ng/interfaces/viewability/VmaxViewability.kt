package com.dorvero.ng.interfaces.viewability

import android.content.Context
import com.dorvero.ng.enums.AdViewabilityType

/**
 * Entry point of a viewability provider; getAdViewability hands out the session object for the
 * requested AdViewabilityType.
 */
interface VmaxViewability {

    /**
     * Initialize viewability SDK(s).
     *
     * @param context Context
     */
    fun initialize(context: Context)

    /**
     * Provides an instance of [VmaxAdViewability] which is further used in creation and management of viewability session.
     *
     * @param context Context
     * @param viewabilityType it tells which type of viewability is supported
     */
    fun getAdViewability(context: Context, viewabilityType : AdViewabilityType): VmaxAdViewability?

    /**
     * returns the version.
     */
    fun getVersion(): String
}
