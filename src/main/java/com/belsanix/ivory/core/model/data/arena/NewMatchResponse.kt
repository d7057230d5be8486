/*
 * Carries a single non-null match_uid string, compared by value as a data class.
 */
package com.belsanix.ivory.core.model.data.arena

data class NewMatchResponse(val match_uid: String)
