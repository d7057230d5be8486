/*
 * Wraps the question entries in a single results list.
 */
package com.belsanix.ivory.core.model.data.zenleNo

data class QuestionList(
    val results: List<QuestionData>
)
