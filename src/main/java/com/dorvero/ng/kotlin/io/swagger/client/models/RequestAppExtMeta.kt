package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestAppExtMeta (
    val orientation: Int,
    val customData: Map<String, String>? = null
    ) {
        /**
        * Values: _1,_1_1,_2,_3
        */
        enum class Orientation (val value: Int){
            _1(-1),
            _1_1(1),
            _2(2),
            _3(3);
        }
    }
