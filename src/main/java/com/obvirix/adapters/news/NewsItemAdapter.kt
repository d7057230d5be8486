/*
 * Feeds a RecyclerView of news cards from the adapter's own list, sizing each card from a width
 * passed in. Binding styles each card by its read flag. Tapping a card marks it read, refreshes
 * its row, and opens NewsItemActivity with the item serialized to JSON under "NEWS_ITEM".
 * prependItems and appendItems change the list and send one insertion notice per item, keeping the
 * RecyclerView in step with the data.
 */
package com.obvirix.adapters.news

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import com.obvirix.activities.news.NewsItemActivity
import com.obvirix.models.news.NewsItem
import com.obvirix.views.LocoTextView
import com.showtimeapp.R

/**
 * itemWidth becomes each card's image width, and half of it becomes the image height.
 */
class NewsItemAdapter(val context: Context, list: List<NewsItem>, private val itemWidth: Int) : RecyclerView.Adapter<NewsItemAdapter.ViewHolder>() {

    /**
     * The adapter copies the given items into its own ArrayList, so later changes to the caller's
     * list do not reach it. The 20 is only the starting capacity.
     */
    val items: ArrayList<NewsItem> = ArrayList(20)

    init {
        this.items.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.news_items_list_layout, parent, false)
        return ViewHolder(view, itemWidth)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.title
        holder.source.text = item.source
        Glide.with(context).load(item.imageUrl).into(holder.image)
        // Both branches set every colour and the shadow visibility, because recycled holders would
        // otherwise keep the previous card's styling.
        if (item.read) {
            val readColor = ContextCompat.getColor(context, R.color.read_news_text)

            holder.text.setTextColor(readColor)
            holder.source.setTextColor(readColor)

            holder.shadow.visibility = View.VISIBLE
        } else {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.secondary2Light))
            holder.source.setTextColor(ContextCompat.getColor(context, R.color.secondary2Light))
            holder.shadow.visibility = View.INVISIBLE
        }

        // The listener captures the item rather than the position. indexOf finds the item's
        // current row, which may have shifted after earlier prepends.
        holder.container.setOnClickListener { view ->
            Log.d("NewsItemAdapter", "${item.id} clicked")
            Log.d("NewsItemAdapter", item.url + " should be opened")
            // The model is changed before serializing, so the JSON handed on carries read = true.
            item.read = true
            this@NewsItemAdapter.notifyItemChanged(items.indexOf(item))
            val itemAsJson = GsonBuilder().setLenient().create().toJson(item)
            val detailsIntent = Intent(context, NewsItemActivity::class.java)
            detailsIntent.putExtra("NEWS_ITEM", itemAsJson)
            context.startActivity(detailsIntent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each item goes to index 0 in turn, so the batch ends up reversed ahead of existing items.
     * For example, [x] with prepend [a, b] becomes [b, a, x].
     */
    fun prependItems(list: List<NewsItem>) {
        for (item in list) {
            this.items.add(0, item)
            this@NewsItemAdapter.notifyItemInserted(0)
        }
    }

    fun appendItems(list: List<NewsItem>) {
        // Notices start at the old size. For example, 5 items plus two appended notify positions 5
        // and 6.
        var index = this.items.size
        for (item in list) {
            this.items.add(item)
            this@NewsItemAdapter.notifyItemInserted(index)
            index++
        }
    }

    class ViewHolder(private val view: View, width: Int) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.news_item_list_image)
        lateinit var image: ImageView
        @BindView(R.id.news_item_list_title)
        lateinit var text: LocoTextView

        @BindView(R.id.news_item_list_container)
        lateinit var container: LinearLayout

        @BindView(R.id.news_item_list_source)
        lateinit var source: LocoTextView

        @BindView(R.id.shadow)
        lateinit var shadow: ImageView

        init {
            ButterKnife.bind(this, view)
            // A width of 600 gives a height of 300, applied to both image and shadow so the shadow
            // covers the image exactly.
            val height = width / 2
            image.layoutParams.height = height
            image.layoutParams.width = width
            shadow.layoutParams.height = height
            shadow.layoutParams.width = width
        }
    }

}
