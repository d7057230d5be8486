/*
 * Declares an end card that accepts a nullable listener for its events, from ready and render
 * through click, skip, complete, error and close.
 */
package com.dorvero.ng.interfaces

interface VmaxEndCard {
    interface VmaxEndCardListener {
        fun onEndcardReady()
        fun onEndcardRender()
        fun onEndcardError()
        fun onEndcardClose()
        fun onEndcardClick()
        fun onEndcardComplete()
        fun onEndcardSkip()
    }

    fun setEndCardListener(listener: VmaxEndCardListener?)
}
