/*
 * Pairs an ad network class name with its optional parameter object.
 */
package com.dorvero.unityhelper.model

data class VmaxAdNetwork(
    var adnetwork_class: String? = null,
    var adnetwork_params: AdnetworkParams? = null
)
