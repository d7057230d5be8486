/*
 * One drawer menu entry; menuIconUrl defaults to an empty string rather than null, and the
 * separator flag defaults to false.
 */
package com.belsanix.ivory.core.model.data.home

import analytics.DrawerMenuType

data class DrawerMenu(
    val menuTitle: String,
    val menuIcon: Int,
    val menuIconUrl: String? = "",
    val menuType: DrawerMenuType,
    val dynamicMenuPosition: Int? = null,
    val shouldShowSeparator: Boolean = false,
)
