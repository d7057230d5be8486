/*
 * Backs the side drawer with a mutable ArrayList of DrawerMenu entries. Entries marked
 * shouldShowSeparator use the separator layout and the rest use the regular menu layout, both
 * through DrawerMenuViewHolder. updateStreamsMenu edits that same list in place to add or remove
 * the streams entry, then redraws everything.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.DrawerMenuType
import app.clip.feed.DrawerMenuViewHolder
import com.belsanix.ivory.core.model.data.home.DrawerMenu
import com.showtimeapp.R

class DrawerMenuAdapter(
    private val menus: ArrayList<DrawerMenu>, private val clickListener: DrawerMenuClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_SEPARATOR = 0
        private const val TYPE_MENU = 1
    }

    interface DrawerMenuClickListener {
        fun onDrawerMenuClick(drawerMenu: DrawerMenu)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerMenuViewHolder {
        val layout = when (viewType) {
            TYPE_SEPARATOR -> R.layout.item_drawer_menu_separator
            TYPE_MENU -> R.layout.item_drawer_menu
            else -> {
                // getItemViewType only returns the two types above, so this branch is reached only
                // by an unexpected view type.
                throw IllegalArgumentException("Invalid type")
            }
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return DrawerMenuViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int = menus.size

    override fun getItemViewType(position: Int): Int {
        val drawerMenu = menus[position]
        return if (drawerMenu.shouldShowSeparator) TYPE_SEPARATOR else TYPE_MENU
    }

    /**
     * Scans the whole list and keeps overwriting index, so it returns the last matching position,
     * or -1 when nothing matches or the list is empty.
     */
    fun indexOfMenuType(menuType : DrawerMenuType) : Int {
        var index = -1
        if(menus.isNotEmpty()) {
            menus.forEachIndexed { itemIndex, menu ->
                if(menuType == menu.menuType) index = itemIndex
            }
        }
        return index
    }

    /**
     * Does nothing, not even notify, while menus is empty. When streaming is allowed and no
     * STREAMS entry exists, it inserts one after a leading DYNAMIC entry or else at the top:
     * [DYNAMIC, HOME] becomes [DYNAMIC, streams, HOME]. notifyDataSetChanged runs whether or not
     * the list changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateStreamsMenu(canUserStream : Boolean) {
        val streamsMenuType = DrawerMenuType.STREAMS
        val podcastMenu = DrawerMenu("Your Streams", R.drawable.ic_your_streams,
            menuType = streamsMenuType)
        if(menus.isNotEmpty()) {
            val indexOfStreams = indexOfMenuType(streamsMenuType)
            if(canUserStream) {
                if(indexOfStreams < 0) {
                    if(menus.first().menuType == DrawerMenuType.DYNAMIC)
                        menus.add(1, podcastMenu)
                    else menus.add(0, podcastMenu)
                }
            } else {
                if(indexOfStreams >= 0) {
                    menus.remove(podcastMenu)
                }
            }

            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DrawerMenuViewHolder) {
            val drawerMenu = menus[holder.layoutPosition]
            holder.bindMenu(drawerMenu)
        }
    }
}
