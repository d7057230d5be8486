/*
 * Lets the user pick between one and three tags from a list fetched through TagViewModel, then
 * returns the picks to the caller. Tags passed in the "tags" extra start out selected, and their
 * ids go into selectedTagIds. Both the list observer and the adapter's click handler read
 * selectedTagIds to decide what counts as selected. selectedTags holds the Tag objects themselves,
 * and the save menu item sends that list back. Tapping a tag toggles it in both collections and
 * redraws only that row.
 */
package com.belsanix.ivory.view.activities

import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.TagsSelectionBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.Tag
import app.injection.InjectedTagSelectionActivity
import app.profile.TagViewModel
import app.util.getStringRes

class TagSelectionActivity :
    InjectedTagSelectionActivity<TagsSelectionBinding>(TagsSelectionBinding::bind) {

    private var adapter: TagAdapter? = null
    private val viewModel by viewModels<TagViewModel>()
    /**
     * Tag objects in pick order. This list, not selectedTagIds, is what the save action puts into
     * the result.
     */
    private val selectedTags = ArrayList<Tag?>()
    /**
     * Ids of the current picks, used for membership checks and for the one-to-three count limits.
     * A tag with a null tag_uid is stored as an empty string.
     */
    val selectedTagIds = hashSetOf<String>()

    override fun getLayoutResId() = R.layout.activity_tag_selection

    override fun onBindingCreated() {

        // Preselection runs before observeTags is registered, so the first list emission already
        // finds these ids. Without the extra, nothing starts selected.
        intent.extras?.getParcelableArrayList<Tag>("tags")?.let {
            selectedTagIds.clear()
            it.forEach { item ->
                item.is_selected = true
                selectedTags.add(item)
                selectedTagIds.add(item.tag_uid ?: "")
            }
        }

        setSupportActionBar(binding.tagsSelectionToolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.apply {
            flexWrap = 1
            flexDirection = 0
            justifyContent = 2
        }
        binding.chooseTagsList.layoutManager = layoutManager

        adapter = TagAdapter()
        binding.chooseTagsList.adapter = adapter

        observeTags()
        viewModel.fetchTags()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        TODO("Not yet implemented")
    }

    private fun observeTags() {
        // Each emission replaces the adapter's list. Fetched tags carry their own is_selected
        // flag, so the flag is set here for every tag whose id is already in selectedTagIds.
        viewModel.tags.observe(this) { tags ->
            tags.forEach {
                if (selectedTagIds.contains(it.tag_uid)) {
                    it.is_selected = true
                }
            }
            // Selected tags are listed first
            adapter?.setTags(tags.sortedByDescending { it.is_selected })
            refreshAdapter()
        }
    }

    private fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.tag_selection_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.save_tags -> {
                val intent = Intent()
                // Both extras carry the same list: "tags" holds the Tag objects as parcelables,
                // and "tags_string" holds Gson's JSON of them.
                intent.putExtra("tags", selectedTags)
                intent.putExtra("tags_string", Gson().toJson(selectedTags))
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The adapter is also the click listener for its own holders, so onTagClick gets a position
     * into the same tags list that onBindViewHolder reads from.
     */
    inner class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        OnTagClickListener {

        private var tags: List<Tag>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(this@TagSelectionActivity).inflate(
                R.layout.selectable_tags_item,
                parent,
                false
            )
            val vh = TagViewHolder(v)
            vh.setListener(this)
            return vh
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TagViewHolder) {
                val tag = tags?.get(position)
                // The text colour is the same in both branches, so only the background drawable
                // shows whether a tag is selected.
                if (tag != null && tag.is_selected) {
                    holder.tagView?.setTextColor(
                        ContextCompat.getColor(
                            this@TagSelectionActivity,
                            R.color.text_primary
                        )
                    )
                    holder.tagView?.setBackgroundResource(R.drawable.selectable_tags_bg_selected)
                } else {
                    holder.tagView?.setTextColor(
                        ContextCompat.getColor(
                            this@TagSelectionActivity,
                            R.color.text_primary
                        )
                    )
                    holder.tagView?.setBackgroundResource(R.drawable.selectable_tags_bg)
                }
                holder.tagView?.text = tags?.get(position)?.display_name ?: ""
            }
        }

        override fun getItemCount(): Int {
            return tags?.size ?: 0
        }

        /**
         * Example: with two ids selected, tapping an unselected tag adds it, making three. Tapping
         * another unselected tag then shows the max toast and changes nothing. Tapping the only
         * remaining selected tag shows the minimum toast instead of clearing it.
         */
        override fun onTagClick(position: Int) {
            val tag = tags?.get(position)
            if (selectedTagIds.contains(tag?.tag_uid)) {
                if (selectedTagIds.size == 1) {
                    showToast(getStringRes(R.string.min_1_tag_required))
                    return
                }
                tag?.is_selected = false
                selectedTagIds.remove(tag?.tag_uid)
                selectedTags.remove(tag)
            } else {
                if (selectedTagIds.size == 3) {
                    showToast(getStringRes(R.string.max_3_tags_allowed))
                    return
                }
                tag?.is_selected = true
                selectedTagIds.add(tag?.tag_uid ?: "")
                selectedTags.add(tag)
            }
            // Only the tapped row is rebound and the list is not re-sorted, so a newly picked tag
            // keeps its place until the next emission from the view model.
            notifyItemChanged(position)
        }

        fun setTags(tags: List<Tag>) {
            this.tags = tags
            notifyDataSetChanged()
        }
    }

    interface OnTagClickListener {
        fun onTagClick(position: Int)
    }

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This can be null if the inflated layout has no selectableTag view, which is why each use
         * goes through a safe call.
         */
        val tagView: TextView? = itemView.findViewById(R.id.selectableTag)
        private var listener: OnTagClickListener? = null

        init {
            itemView.setOnClickListener {
                // layoutPosition is the row's position as currently laid out, and it is passed
                // straight to the listener as the index into the adapter's tags.
                listener?.onTagClick(layoutPosition)
            }
        }

        fun setListener(listener: OnTagClickListener) {
            this.listener = listener
        }
    }
}
