/*
 * Pairs a page's PageState with an optional ErrorEvent, which is null when there is no error.
 */
package com.belsanix.ivory.core.model.data.core

import app.model.ErrorEvent
import analytics.PageState

data class PageUI(
        val pageState: PageState,
        val errorEvent: ErrorEvent? = null
)
