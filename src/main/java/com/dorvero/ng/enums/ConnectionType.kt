package com.dorvero.ng.enums

/**
 * Connection type codes of the request (RequestDeviceMeta.Connectiontype).
 */
enum class ConnectionType(private val value: Int) {
    ETHERNET(1),
    WIFI(2),
    NETWORK_2G(4),
    NETWORK_3G(5),
    NETWORK_4G(6),
    NETWORK_5G(7);

    fun getValue(): Int = value
}
