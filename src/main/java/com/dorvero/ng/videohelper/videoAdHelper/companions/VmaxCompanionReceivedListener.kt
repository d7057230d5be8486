/*
 * Declares one callback that delivers a response's companion list, which may be null.
 */
package com.dorvero.ng.videohelper.videoAdHelper.companions

import com.dorvero.ng.vasthelper.model.Companion

interface VmaxCompanionReceivedListener {
    /**
     * On companion received.
     */
    fun onCompanionReceived(responseCompanionList: List<Companion?>?)
}
