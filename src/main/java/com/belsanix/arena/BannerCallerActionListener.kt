package com.belsanix.arena

import com.belsanix.ivory.core.model.data.arena.GameItem

/** Hears the arena banner carousel: a banner's game tapped, and the page shown (1-based). */
interface BannerCallerActionListener {
    fun onItemClicked(item: GameItem)
    fun onPageChanged(position: Int)
}
