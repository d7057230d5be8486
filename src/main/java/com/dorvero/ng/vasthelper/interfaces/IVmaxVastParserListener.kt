/*
 * Callbacks delivering a parsed VastDocument or a failure message.
 */
package com.dorvero.ng.vasthelper.interfaces

import com.dorvero.ng.vasthelper.model.VastDocument

interface IVmaxVastParserListener {
    fun onComplete(vastDto: VastDocument?)
    fun onFailure(errorMsg: String?)
}
