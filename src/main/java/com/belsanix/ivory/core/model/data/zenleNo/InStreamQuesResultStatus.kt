/*
 * Live and results flags for in-stream questions, paired with a Length holding an Int for each.
 */
package com.belsanix.ivory.core.model.data.zenleNo

data class InStreamQuesResultStatus(
    val live: Boolean, val results: Boolean, val length: Length
) {
}
