/*
 * Stand-in for the spotlight library's listener (the library is not served): onStarted() when
 * the spotlight starts, onEnded() when it ends.
 */
package com.takusemba.spotlight

interface OnSpotlightListener {
    fun onStarted()

    fun onEnded()
}
