/*
 * Top-level ad markup JSON shape, parsed by the interstitial with Moshi.
 */
package com.dorvero.gamhelper.model

data class VmaxAdNetwork (
    var adnetwork_class: String? = null,
    var adnetwork_params: AdnetworkParams? = null
)
