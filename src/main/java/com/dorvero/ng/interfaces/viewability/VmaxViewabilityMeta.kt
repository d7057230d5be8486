package com.dorvero.ng.interfaces.viewability

/**
 * What a viewability session needs to know about one ad; each ad kind has its own.
 */
interface VmaxViewabilityMeta
