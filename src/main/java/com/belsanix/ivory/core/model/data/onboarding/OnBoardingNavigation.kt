/*
 * Carries two nullable strings, a category id and a deep link, with no defaults.
 */
package com.belsanix.ivory.core.model.data.onboarding

data class OnBoardingNavigation(
    val category_id: String?,
    val deep_link: String?
)
