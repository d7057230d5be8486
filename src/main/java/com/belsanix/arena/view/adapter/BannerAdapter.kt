package com.belsanix.arena.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.arena.BannerCallerActionListener
import com.belsanix.arena.R
import com.belsanix.ivory.core.callback.BannerListener
import com.belsanix.ivory.core.model.data.arena.GameItem
import com.bumptech.glide.Glide

/**
 * The arena banner carousel's pages: with more than one banner the pages run on without end, page
 * p showing banner p modulo their count, its view tagged with that index. A tap on a banner goes
 * to the caller's listener; a page whose item carries a native ad has its own view type.
 */
class BannerAdapter(
    private val items: List<GameItem>,
    private val actionListener: BannerCallerActionListener,
    private val bannerListener: BannerListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Hears a banner dropped from the carousel. */
    interface Listener {
        fun onItemRemoved(position: Int)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getItemCount() = if (items.size <= 1) items.size else Int.MAX_VALUE

    override fun getItemViewType(position: Int) = if (items[position % items.size].nativeAdRenderInfo != null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_arena_banner, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val index = position % items.size
        val item = items[index]
        val page = holder.itemView as FrameLayout
        page.tag = index.toString()
        page.findViewById<TextView>(R.id.arenaBannerName).text = item.name
        Glide.with(page).load(item.banner_url ?: item.icon_url).into(page.findViewById<ImageView>(R.id.arenaBannerImage))
        page.setOnClickListener { actionListener.onItemClicked(item) }
    }
}
