package com.belsanix.ivory.core.ui.base

/** A fragment that its host screen tells when the screen comes to the front or leaves it. */
interface VisibleFragment {
    fun notifyVisibilityChanged(isUserVisible: Boolean)
}
