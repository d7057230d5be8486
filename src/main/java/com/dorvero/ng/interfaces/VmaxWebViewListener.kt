/*
 * Reports web view interaction, finished loading, or a loading failure with a nullable
 * description.
 */
package com.dorvero.ng.interfaces

interface VmaxWebViewListener {
    fun onInteracted()
    fun onLoadingFinished()
    fun onLoadingFailed(errorDesc: String?)


}
