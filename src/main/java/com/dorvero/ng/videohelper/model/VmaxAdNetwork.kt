/*
 * Pairs an ad network class name with the parameters parsed for that network.
 */
package com.dorvero.ng.videohelper.model

data class VmaxAdNetwork(val adnetwork_class: String,
                         val adnetwork_params: AdnetworkParams)
