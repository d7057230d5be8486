/*
 * Pairs a nullable Boolean flag with an Int position in one value.
 */
package com.belsanix.ivory.core.model.data.clips

data class ClipFlagChange(val flag: Boolean?, val position: Int)
