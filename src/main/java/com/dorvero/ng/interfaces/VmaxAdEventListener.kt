/*
 * Declares callbacks keyed to an ad space rather than to a single ad, covering readiness,
 * rendering, clicks, closing, refreshing and errors. Every argument is nullable.
 */
package com.dorvero.ng.interfaces

import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.error.VmaxError

interface VmaxAdEventListener {
    fun onAdReady(vmaxAdSpace: VmaxAdSpace?)
    fun onAdRender(vmaxAdSpace: VmaxAdSpace?)
    fun onAdClick(vmaxAdSpace: VmaxAdSpace?)
    fun onAdClose(vmaxAdSpace: VmaxAdSpace?)
    fun onAdRefresh(vmaxAdSpace: VmaxAdSpace?)
    fun onAdError(vmaxAdSpace: VmaxAdSpace?, vmaxError: VmaxError?)
}
