package com.belsanix.ivory.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.home.BasicImageText
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.presentation.listeners.OnItemClickListener
import com.bumptech.glide.Glide

/** A grid of games or streamers, each its image and name; items is the caller's list, shown as it grows. */
class FeedAdapter(private val context: Context, private val items: List<BasicImageText>) :
    RecyclerView.Adapter<FeedAdapter.ItemHolder>() {

    var listener: OnItemClickListener? = null

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.feedItemImage)
        val name: TextView = view.findViewById(R.id.feedItemName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_feed_list, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        // BasicImageText keeps no fields of its own: the name and image are its subclass's.
        val (name, avatar) = when (item) {
            is Game -> item.name to item.avatar
            is Streamer -> item.name to item.avatar
            else -> null to null
        }
        holder.name.text = name
        Glide.with(context).load(avatar).into(holder.image)
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }
}
