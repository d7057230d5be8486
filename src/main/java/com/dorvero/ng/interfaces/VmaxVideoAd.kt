/*
 * Declares setters for an outstream video layout id and a media event listener, plus a nested
 * listener whose only method enables refresh.
 */
package com.dorvero.ng.interfaces

interface VmaxVideoAd {

    fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int)

    fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?)

    interface VmaxVideoRefreshListener{
        fun enableRefresh()
    }

}
