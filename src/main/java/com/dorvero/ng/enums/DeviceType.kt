package com.dorvero.ng.enums

/**
 * Device type codes of the request (RequestDeviceMeta.Devicetype).
 */
enum class DeviceType(private val value: Int) {
    PHONE(4),
    TABLET(5),
    SET_TOP_BOX(7);

    fun getValue(): Int = value
}
