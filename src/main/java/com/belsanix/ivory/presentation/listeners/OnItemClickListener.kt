package com.belsanix.ivory.presentation.listeners

import com.belsanix.ivory.core.model.data.home.BasicImageText

/** Told which item of a feed list was tapped. */
interface OnItemClickListener {
    fun onItemClick(item: BasicImageText)
}
