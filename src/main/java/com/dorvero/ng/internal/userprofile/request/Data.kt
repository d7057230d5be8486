package com.dorvero.ng.internal.userprofile.request

// ************************************************************************************************
// Holds a list of segments
// ************************************************************************************************
data class Data (
    var segment: ArrayList<Segment> = ArrayList()
)
