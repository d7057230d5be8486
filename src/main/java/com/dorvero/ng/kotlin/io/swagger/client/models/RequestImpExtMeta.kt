/*
 * Carries an impression's required orientation as a raw Int, plus optional filters, with the
 * allowed codes listed in Orientation.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestImpExtMeta (
    val orientation: Int,
    val filters: RequestimpextmetaFilters? = null
    ) {
        /**
        * Values: _1,_1_1,_2,_3
        */
        
        enum class Orientation (val value: Int){
            /**
             * _1 maps to -1 and _1_1 maps to 1, so the names do not match their values.
             */
            _1(-1),
            _1_1(1),
            _2(2),
            _3(3);
        }
    }
