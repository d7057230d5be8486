/*
 * Holds the integer codes for core errors as compile-time constants in a companion object. Because
 * they are constants, VmaxCoreError can use them directly as when-branch labels when it maps a
 * code to its message.
 */
package com.dorvero.ng.error

class VmaxCoreErrorCode {
    companion object {
        const val NO_FILL = 1000
        const val AD_MANAGER_INIT_FAILED = 1001
        const val PREPARE_VMAX_AD_FAILED = 1002
        /**
         * The values are not declared in numeric order: 1005, 1004 and 1003 appear in reverse
         * here, so check the numbers rather than the position before adding a new code.
         */
        const val AD_SERVER_ERROR = 1005
        const val AD_REQUEST_BLOCKED = 1004
        const val INVALID_ADSPACES = 1003
        const val UNIVERSAL_LINK_FAILED = 1006
        const val REQUEST_ATTRIBUTE_BUILDER_EMPTY = 1007
        const val REQUEST_ATTRIBUTE_VALUE_NOT_SET = 1008
        const val REQUEST_ATTRIBUTES_MISSING = 1009
        const val REQUEST_ATTRIBUTE_VALUE_CASE_MISMATCH = 1010
        const val REQUEST_ATTRIBUTE_KEY_NOT_FOUND = 1011
        const val REQUEST_ATTRIBUTE_VALUE_INVALID = 1012
        const val ADSPACE_COUNT_ZERO = 1013
        const val AD_REQUET_BODY_FAILED = 1014
        const val RENDITION_FAILED = 1015
        const val AD_RESPONSE_FAILED = 1016
        const val INVALID_USER_AGENT = 1017
        const val NETWORK_ERROR = 1018
        const val AD_ALREADY_CACHED = 1019
        const val VMAXAD_NOT_REGISTERED = 1020
        /**
         * Lies outside the 1000 range and is the code a VmaxError carries until a subclass assigns
         * one.
         */
        const val UNKNOWN_CORE_ERROR = 99
    }
}
