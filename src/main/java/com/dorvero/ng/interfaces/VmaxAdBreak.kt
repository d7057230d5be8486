package com.dorvero.ng.interfaces

import com.dorvero.ng.core.VmaxAdBreakConfiguration

/**
 * An instream ad format that plays ad breaks.
 */
interface VmaxAdBreak {
    interface VmaxAdBreakEventListener

    fun setVmaxAdBreakEventListener(adBreakEventListener: VmaxAdBreakEventListener)

    fun setVmaxBreakConfiguration(adBreakConfiguration: VmaxAdBreakConfiguration)
}
