/*
 * Holds a page of T reward items with a gold amount, text, a background image, paging links and a
 * numeric section type code.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import section.SectionType

class RewardPagedResponse<T: PageItem> {

    var gold: Long = 0

    var description: String = ""
    @SerializedName(value = "title")
    var title: String = ""
    @SerializedName(value ="bg_image")
    var bgImage: String? = null

    // fields for navigation
    var next: String? = null
    var previous: String? = null


    var results: List<T>? = null

    /**
     * Keeps the value of SECTION_TYPE_1 when the section_type key is absent.
     */
    @SerializedName(value = "section_type")
    val sectionTypeValue: Int = SectionType.SECTION_TYPE_1.value

    /**
     * Converts the code each time it is read and has no backing field, so Gson does not map it.
     */
    val sectionType: SectionType
        get() = SectionType.fromValue(sectionTypeValue)

}
