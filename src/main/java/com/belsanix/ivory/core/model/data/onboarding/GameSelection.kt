/*
 * Gson maps the JSON keys "tags" and "categories" into these two lists of Tag and Category values.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.user.Tag

data class GameSelection (
    @field:SerializedName("tags") val tags: ArrayList<Tag>,
    @field:SerializedName("categories") val categories: ArrayList<Category>)
