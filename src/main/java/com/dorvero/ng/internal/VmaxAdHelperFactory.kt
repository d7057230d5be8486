/*
 * Maps a helper type to a new instream video, outstream video or display helper, each created by
 * reflection through its no-argument constructor.
 */
package com.dorvero.ng.internal

import com.dorvero.ng.displayhelper.VmaxDisplayAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxInstreamVideoAdHelper
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxOutstreamVideoHelper

object VmaxAdHelperFactory {

    fun getAdHelper(vmaxAdHelperType: VmaxAdHelper.VmaxAdHelperType?): VmaxAdHelper? {
        try {
            // A null type or any other enum value falls through to the final null return, and any
            // exception from creating an instance is printed and also gives null.
            when (vmaxAdHelperType) {
                VmaxAdHelper.VmaxAdHelperType.INSTREAM_VIDEO -> return VmaxInstreamVideoAdHelper::class.java.newInstance()
                VmaxAdHelper.VmaxAdHelperType.OUTSTREAM_VIDEO -> return VmaxOutstreamVideoHelper::class.java.newInstance()
                VmaxAdHelper.VmaxAdHelperType.DISPLAY -> return VmaxDisplayAdHelper::class.java.newInstance()
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return null
    }
}
