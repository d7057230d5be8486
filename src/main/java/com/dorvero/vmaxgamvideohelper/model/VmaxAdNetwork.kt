package com.dorvero.vmaxgamvideohelper.model

/**
 * Shape of the IMA video ad markup JSON; absent keys parse to null.
 */
data class VmaxAdNetwork(
    var adnetwork_class: String? = null,
    var adnetwork_params: AdnetworkParams? = null
)
