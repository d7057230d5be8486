/*
 * Carries a single match_uid string, compared by value as a data class.
 */
package com.belsanix.ivory.core.model.data.arena

data class ReMatchResponse(val match_uid:String)
