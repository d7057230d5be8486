/*
 * Three mutable, nullable color strings that take hex defaults when not passed.
 */
package com.belsanix.ivory.core.model.data.arena

data class GradientProperties(
    var start_color: String? = "#111e39",
    var center_color: String? = "#111e39",
    var end_color: String? = "#6c0303"
)
