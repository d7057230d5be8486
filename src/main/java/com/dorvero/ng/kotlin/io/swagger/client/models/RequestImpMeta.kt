/*
 * Describes an impression: a required tagid, the Int flags secure, clickbrowser and instl, an
 * optional display manager with its version string, and optional ext data. Only displaymanager is
 * typed by its enum. The flag enums each list 0 and 1, but the flag properties stay plain Ints.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestImpMeta (
    val tagid: String,
    val secure: Int,
    val clickbrowser: Int,
    val displaymanager: Displaymanager? = null,
    val displaymanagerver: String? = null,
    val instl: Int,
    val ext: RequestImpExtMeta? = null
    ) {
        /**
        * Values: VMAX,HOTSTAR,AIRTEL,ZEE5
        */
        
        enum class Displaymanager (val value: String){
            /**
             * Each constant carries a lowercase string in value, which differs from its uppercase
             * name.
             */
            VMAX("vmax"),
            HOTSTAR("hotstar"),
            AIRTEL("airtel"),
            ZEE5("zee5");
        }

        /**
        * Values: _0,_1
        */
        
        enum class Secure (val value: Int){
            _0(0),
            _1(1);
        }

        /**
        * Values: _0,_1
        */
        
        enum class Clickbrowser (val value: Int){
            _0(0),
            _1(1);
        }

        /**
        * Values: _0,_1
        */
        
        enum class Instl (val value: Int){
            _0(0),
            _1(1);
        }
    }
