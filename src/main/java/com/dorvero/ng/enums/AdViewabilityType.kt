package com.dorvero.ng.enums

enum class AdViewabilityType {
    DISPLAY, VIDEO, NATIVE
}
