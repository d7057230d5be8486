package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestdevicemetaGeo (
    val type: Int? = null,
    val ipservice: Int? = null,
    val country: String? = null,
    val region: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val accuracy: Int? = null,
    val lastfix: Int? = null,
    val utcoffset: Int? = null,
    val ext: RequestGeoExtMeta? = null
    ) {
        /**
        * Values: _1 (device location), _2 (IP address)
        */
        enum class Type (val value: Int){
            _1(1),
            _2(2);
        }
    }
