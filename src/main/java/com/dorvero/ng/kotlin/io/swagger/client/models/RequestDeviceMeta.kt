/*
 * Holds a request's device description as an immutable data class: devicetype and connectiontype
 * are required plain Ints, every other field defaults to null, and geo and ext carry nested
 * detail. The nested enums list integer codes, but the properties take raw Ints, so nothing here
 * checks a value against them.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestDeviceMeta (
    val ua: String? = null,
    val lmt: Int? = null,
    val devicetype: Int,
    val make: String? = null,
    val model: String? = null,
    val os: String? = null,
    val osv: String? = null,
    val language: String? = null,
    val carrier: String? = null,
    val mccmnc: String? = null,
    val connectiontype: Int,
    val ifa: String? = null,
    val geo: RequestdevicemetaGeo? = null,
    val ext: RequestdevicemetaExt? = null
    ) {
        /**
        * Values: _0,_1
        */
        
        enum class Dnt (val value: Int){
            _0(0),
            _1(1);
        }

        /**
        * Values: _1,_2,_3,_4,_5,_6,_7
        */
        
        enum class Devicetype (val value: Int){
            /**
             * Devicetype codes run from 1 to 7, and callers pass the matching value into the Int
             * property.
             */
            _1(1),
            _2(2),
            _3(3),
            _4(4),
            _5(5),
            _6(6),
            _7(7);
        }

        /**
        * Values: _0,_1,_2,_3,_4,_5,_6,_7
        */
        
        enum class Connectiontype (val value: Int){
            /**
             * Connectiontype codes start at 0, unlike Devicetype, which starts at 1.
             */
            _0(0),
            _1(1),
            _2(2),
            _3(3),
            _4(4),
            _5(5),
            _6(6),
            _7(7);
        }
    }
