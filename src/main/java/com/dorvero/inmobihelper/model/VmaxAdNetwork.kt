/*
 * Pairs an ad network class name with an optional AdnetworkParams object.
 */
package com.dorvero.inmobihelper.model

data class VmaxAdNetwork(
    var adnetwork_class:String?=null,
    var adnetwork_params: AdnetworkParams?=null
)
