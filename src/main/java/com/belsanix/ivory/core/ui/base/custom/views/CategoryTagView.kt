/*
 * A Material ChipGroup that turns category objects, plain string tags and data-model feed tags
 * into inflated TextView chips and routes their clicks. renderTags sets visibility from a remote
 * config flag, clears the previous state and drops entries equal to "Academy" from the two tag
 * lists. It then adds chips in a fixed order: categories, then string tags, then feed tags.
 * Category chips open a game screen, string tags go to the tag listener or else open search, and
 * feed tags go only to their listener. Listeners are read when a chip is clicked, so they may be
 * set before or after rendering.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.share.sheet.ModelTagListener
import app.share.sheet.TagListener
import app.util.SearchActivityTarget
import app.util.createActivityIntent
import app.util.dpToPx
import app.util.openGameActivity
import app.util.setGone
import app.util.setVisible
import com.google.android.material.chip.ChipGroup
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.home.DataModel
import app.util.RemoteConfig

class CategoryTagView(context: Context, attributeSet: AttributeSet) : ChipGroup(
    context, attributeSet
) {

    private val tags: MutableList<String> = mutableListOf()
    private val categories: MutableList<Category> = mutableListOf()
    private val feedTags: MutableList<DataModel> = mutableListOf()
    private var tagClickListener: TagListener? = null
    private var feedTagClickListener: ModelTagListener? = null
    /**
     * Read from remote config once per view, on the first renderTags call, so later config changes
     * do not affect an existing view.
     */
    private val canShowLazy by lazy {
        RemoteConfig.getInstance().getBoolean("can_show_tags")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Chips get 8 dp between rows and no gap between chips in the same row.
        chipSpacingVertical = 8.dpToPx()
        chipSpacingHorizontal = 0.dpToPx()
    }

    fun clearTags() {
        tags.clear()
        categories.clear()
        feedTags.clear()

        removeAllViews()
    }

    fun renderTags(
        tags: List<String>? = ArrayList(),
        categories: List<Category>? = ArrayList(),
        feedTags: List<DataModel>? = ArrayList(),
        isRoundedTag: Boolean = false,
        lightBackground:Boolean = false
    ) {

        // The flag only sets visibility; the chips below are rebuilt either way.
        if (canShowLazy) {
            setVisible()
            requestLayout()
        } else {
            setGone()
        }

        // Clearing first keeps repeated calls from appending duplicate chips.
        this.clearTags()

        val fTags: MutableList<String> = mutableListOf()
        if (!tags.isNullOrEmpty()) {
            tags?.forEach {
                // The match is exact and case-sensitive, so only a tag equal to "Academy" is
                // dropped; categories are never filtered.
                if (it != "Academy")
                    fTags.add(it)
            }
        }

        val fFeedTags: MutableList<DataModel> = mutableListOf()
        if (!feedTags.isNullOrEmpty()) {
            feedTags?.forEach {
                if (it.data != "Academy")
                    fFeedTags.add(it)
            }
        }

        this.tags.addAll(fTags)
        // A null categories list counts as empty, as do null tag lists through the isNullOrEmpty
        // checks above.
        this.categories.addAll(categories ?: ArrayList())
        this.feedTags.addAll(fFeedTags)

        this.categories.forEach {
            (LayoutInflater.from(context)
                .inflate(R.layout.item_feed_tag, this, false) as TextView).also { view ->
                view.text = it.label
                view.setOnClickListener { clicked ->
                    onCategoryClick(view, it, clicked)
                }

                // lightBackground changes only the category chips' background; tag and feed tag
                // chips keep their layout's own background.
                view.setBackgroundResource(if (lightBackground) R.drawable.feed_tag_alpha_bg else R.drawable.feed_tag_bg)

                addView(
                    view
                )
            }
        }

        this.tags.forEach {
            (LayoutInflater.from(context)
                .inflate(if (isRoundedTag) R.layout.item_tag else R.layout.item_feed_tag, this, false) as TextView).also { view ->
                view.text = it
                view.setOnClickListener { clicked ->
                    onTagClick(this, view, it, clicked)
                }
                addView(
                    view
                )
            }
        }

        this.feedTags.forEach {
            (LayoutInflater.from(context)
                .inflate(R.layout.item_feed_tag, this, false) as TextView).also { view ->
                view.text = it.data
                view.setOnClickListener { clicked ->
                    onFeedTagClick(this, it, clicked)
                }
                addView(
                    view
                )
            }
        }
    }

    private fun onCategoryClick(textView: TextView, category: Category, view: View) {
        textView.context.openGameActivity(category)
    }

    private fun onTagClick(
        categoryTagView: CategoryTagView,
        textView: TextView,
        tag: String,
        view: View
    ) {
        categoryTagView.tagClickListener?.onTagSelected(tag)
        // When a tag listener is set, it alone handles the click and no search opens.
        if (categoryTagView.tagClickListener != null) {
            return
        }
        // Without a listener, the tag opens a search for it
        val ctx = textView.context
        val intent = createActivityIntent(
            SearchActivityTarget
        )
        // The search screen receives the tag as the search term and marks the query as coming from
        // a tag.
        intent.putExtra("search_term", tag)
        intent.putExtra("query_source_type", "tag")
        ctx.startActivity(intent)
    }

    private fun onFeedTagClick(
        categoryTagView: CategoryTagView,
        tag: DataModel,
        view: View
    ) {
        // With no feed tag listener set, clicking a feed tag does nothing.
        categoryTagView.feedTagClickListener?.onTagSelected(tag)
    }

    fun setTagClickListener(tagClickListener: TagListener) {
        this.tagClickListener = tagClickListener
    }

    fun setFeedTagClickListener(feedTagClickListener: ModelTagListener) {
        this.feedTagClickListener = feedTagClickListener
    }
}
