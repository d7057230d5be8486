package com.dorvero.ng.interfaces

import com.dorvero.ng.error.VmaxError

/**
 * Events of a video player plug-in (VmaxVPP), for the controller that drives it.
 */
interface VmaxVideoPlayerListener {
    fun onPrepared()
    fun onPrepareError(errorObj: VmaxError)
    fun onRendered()
    fun onRenderError(errorObj: VmaxError)
    fun onClicked()
    fun onClose(isSkipped: Boolean)
    fun onCompleted() {}
    fun shouldStartVideoImmediately(): Boolean
}
