package com.dorvero.ng.kotlin.io.swagger.client.models

/**
 * render.signature names the ad format that renders the bid's markup.
 */
data class Modules (
    val render: Render? = null
) {
    data class Render (
        val signature: String? = null
    )
}
