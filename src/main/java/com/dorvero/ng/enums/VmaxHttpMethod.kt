package com.dorvero.ng.enums

enum class VmaxHttpMethod {
    GET, POST
}
