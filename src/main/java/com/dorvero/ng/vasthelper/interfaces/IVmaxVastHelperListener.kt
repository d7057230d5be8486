/*
 * Callbacks telling whether VAST helper work completed or failed.
 */
package com.dorvero.ng.vasthelper.interfaces

import com.dorvero.ng.error.VmaxError

interface IVmaxVastHelperListener {
    fun onComplete()
    fun onFailure(vmaxError: VmaxError?)
}
