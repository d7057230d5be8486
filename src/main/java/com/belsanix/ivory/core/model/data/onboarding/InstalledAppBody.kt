/*
 * JSON body with a selection number, 2 unless given, and optional package id strings.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName

data class InstalledAppBody(
    @field:SerializedName("selection") val selection : Int = 2,
    @field:SerializedName("package_ids") val packageIds: List<String>? = null,
)
