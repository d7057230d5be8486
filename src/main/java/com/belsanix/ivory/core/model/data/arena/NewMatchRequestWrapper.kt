/*
 * Pairs a match_uid with a NewMatchRequest; data-class equality compares both, including nested
 * fields.
 */
package com.belsanix.ivory.core.model.data.arena

data class NewMatchRequestWrapper(val match_uid:String, val newMatchRequest: NewMatchRequest)
