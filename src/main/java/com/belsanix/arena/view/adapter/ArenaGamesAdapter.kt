package com.belsanix.arena.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.arena.R
import com.belsanix.ivory.core.model.data.arena.ArenaCategory
import com.belsanix.ivory.core.model.data.arena.GameItem
import com.belsanix.ivory.core.model.data.core.PageItem
import com.bumptech.glide.Glide

/** The arena's list: a category shows as a heading that opens all its games, a game as its icon and name. */
class ArenaGamesAdapter(
    private val onCategoryClicked: (ArenaCategory, position: Int) -> Unit,
    private val onGameClicked: (GameItem, position: Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<PageItem>()

    fun setItems(list: List<PageItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is ArenaCategory) R.layout.item_arena_category else R.layout.item_arena_game

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view: View = holder.itemView
        when (val item = items[position]) {
            is ArenaCategory -> {
                view.findViewById<TextView>(R.id.arenaCategoryTitle).text = item.category_title
                view.setOnClickListener { onCategoryClicked(item, holder.bindingAdapterPosition) }
            }
            is GameItem -> {
                view.findViewById<TextView>(R.id.arenaGameName).text = item.name
                Glide.with(view).load(item.icon_url).into(view.findViewById<ImageView>(R.id.arenaGameIcon))
                view.setOnClickListener { onGameClicked(item, holder.bindingAdapterPosition) }
            }
        }
    }
}
