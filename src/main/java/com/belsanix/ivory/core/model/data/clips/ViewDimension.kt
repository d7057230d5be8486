/*
 * Keeps width, height and aspect ratio as three separate stored values, so the ratio is never
 * computed here.
 */
package com.belsanix.ivory.core.model.data.clips

data class ViewDimension(
    val width: Int,
    val height: Int,
    val aspectRatio: Float
)
