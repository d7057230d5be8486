/*
 * Pairs a FragType with an Android Bundle for one category tab.
 */
package com.belsanix.ivory.core.model.data.arena

import android.os.Bundle

data class CategoryTab(
    val fragType: FragType,
    val bundle: Bundle
)
