/*
 * Wrapper whose single component key carries one ComponentModel, null when absent.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class ComponentDataModel(
    @SerializedName("component") val component: ComponentModel? = null
)
