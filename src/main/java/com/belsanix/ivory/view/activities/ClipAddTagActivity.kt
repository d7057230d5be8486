/*
 * Lets the user choose tags from a list passed in the "tagList" extra, shows each tag as a chip,
 * and returns the same list with the checked tags flagged and moved to the front. onBindingCreated
 * requests all tags from the view model, reads the extra, wires the close and done actions, and
 * inflates one chip per tag. The shared tags list is mutated in place by getSelectedTags before it
 * is wrapped and sent back with RESULT_OK. Closing finishes without setting a result.
 */
package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.viewModels
import app.clips.viewmodel.ClipTagViewModel
import app.injection.BaseClipAddTagActivity
import com.google.android.material.chip.Chip
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.Tag
import com.belsanix.ivory.core.model.data.user.TagList
import com.belsanix.ivory.databinding.ActivityAddTagBinding

class ClipAddTagActivity : BaseClipAddTagActivity<ActivityAddTagBinding>(ActivityAddTagBinding::bind) {

    companion object

    /**
     * Holds the incoming tags; getSelectedTags reorders and reflags this same list before it is
     * returned.
     */
    private var tags: MutableList<Tag>? = mutableListOf()
    private val viewModel: ClipTagViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.activity_add_tag

    override fun onBindingCreated() {
        viewModel.getAllTags()
        val tagList: TagList? = intent?.let {
            // From API 33 the typed getParcelableExtra is used; older versions read an untyped
            // Parcelable and safe-cast it, yielding null on a type mismatch.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelableExtra("tagList", TagList::class.java)
            } else {
                it.getParcelableExtra<Parcelable>("tagList") as? TagList
            }
        }
        tags = tagList?.items as MutableList<Tag>?
        setupListeners()
        populateChips()
    }

    private fun setupListeners() {
        binding.closeIcon.setOnClickListener {
            finish()
        }
        binding.doneText.setOnClickListener {

            // Marks the checked tags as selected and moves them to the front of the list
            getSelectedTags()
            // Wraps the list after getSelectedTags has reordered it, so the caller receives every
            // tag and not only the selected ones.
            val tagList = TagList(tags)
            val output = Intent().apply {
                putExtra("tagList", tagList)
            }
            setResult(RESULT_OK, output)
            finish()
        }
    }

    private fun populateChips() {
        tags?.forEach {
            binding.tagChipGroup.addView(createChip(it))
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // no-op
    }

    private fun createChip(chipInfo: Tag): Chip {
        val chipView = layoutInflater.inflate(R.layout.tag_chip, binding.tagChipGroup, false) as Chip
        chipView.apply {
            text = chipInfo.display_name
            // The view tag carries the tag uid, which getSelectedTags reads back to map checked
            // chips to tags.
            tag = chipInfo.tag_uid

            // Pre-checks chips for tags already flagged, so an earlier selection is shown again.
            if (chipInfo.is_selected) {
                isChecked = true
            }

            setOnClickListener {
                // The click has already toggled the chip by the time this runs, so a click that
                // makes four chips checked unchecks that chip again, capping the selection at
                // three.
                if (binding.tagChipGroup.checkedChipIds.size > 3) {
                    this.isSelected = false
                    this.isChecked = false
                }
            }
        }
        return chipView
    }

    private fun getSelectedTags(): List<Tag> {
        val selectedListUids = mutableListOf<String>()

        binding.tagChipGroup.checkedChipIds.forEach {
            val chip = binding.tagChipGroup.findViewById<Chip>(it)
            val tagValue = chip?.tag

            selectedListUids.add(tagValue as String)
        }

        // Clears every flag first, so tags whose chips were unchecked end up unselected.
        tags?.forEach { it.is_selected = false }

        // Each selected tag is removed and reinserted at index 0, putting selected tags first in
        // reverse collection order; for example, uids [a, b] applied to [x, a, b] give [a, x, b]
        // and then [b, a, x].
        for (selectedTagUid in selectedListUids) {
            var chosenTag = tags?.first { it.tag_uid == selectedTagUid }
            tags?.remove(chosenTag)
            chosenTag?.is_selected = true
            chosenTag?.let {
                tags?.add(0, it)
            }
        }

        val selectedTags = tags?.filter { it.tag_uid in selectedListUids }

        return selectedTags as MutableList<Tag>
    }

}
