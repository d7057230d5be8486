/*
 * A mutable pair holding a vendor key and verification parameters, both of which may be null.
 */
package com.dorvero.ngnativeiabhelper.model

data class Ext(
    var vendorKey: String? = null,
    var verificationParameters: String? = null
)
