/*
 * A mutable data holder for one event tracker and its extension entries.
 */
package com.dorvero.ngnativeiabhelper.model

data class Eventtrackers(
    var event: Int? = null,
    var method: Int? = null,
    var url: String? = null,
    var ext: List<Ext> = ArrayList()
)
