package app.listeners

import com.belsanix.ivory.core.model.data.core.BottomMenuItem

/** The item picked in a bottom menu. */
interface BottomMenuListener {
    fun onBottomMenuSelected(menuItem: BottomMenuItem)
}
