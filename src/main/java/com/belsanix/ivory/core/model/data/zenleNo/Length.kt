/*
 * Holds one Int each for live and results, as used by InStreamQuesResultStatus.
 */
package com.belsanix.ivory.core.model.data.zenleNo

data class Length(
    val live: Int,
    val results: Int
)
