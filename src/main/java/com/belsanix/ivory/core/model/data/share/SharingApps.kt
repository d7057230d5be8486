/*
 * Holds one sharing option: an integer id, label, integer icon, package name and icon-visibility
 * flag.
 */
package com.belsanix.ivory.core.model.data.share

data class SharingApps(
    val value: Int,
    val name: String,
    val icon: Int,
    val packageName: String,
    val show_icon: Boolean
)
