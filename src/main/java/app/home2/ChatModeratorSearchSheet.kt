package app.home2

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.graphics.drawable.toDrawable
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.binding.FragmentModeratorBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.update

/**
 * Bottom sheet for adding a moderator via email or phone number search.
 */
@AndroidEntryPoint
class ChatModeratorSheet : BaseBottomSheetDialogFragment<FragmentModeratorBinding>(
    inflate = FragmentModeratorBinding::inflate
) {

    private val selectedModerator: MutableList<String> = mutableListOf()

    private val viewModel: ChatModeratorViewModel by activityViewModels()

    private val args: ChatModeratorSheetArgs by navArgs()

    private var preSelectedAdmins: List<MemberList> = emptyList()

    private var isSelectionMode: Boolean = false

    /**
     * Configures styles, UI interaction handlers and observers.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        setUpStyles()
        // Selection mode is on only when the argument is non-null and non-empty. Null and empty
        // both leave it off.
        isSelectionMode = args.preSelectedAdmins?.isNotEmpty() == true
        preSelectedAdmins = args.preSelectedAdmins?.toList() ?: emptyList()

        // This runs after preSelectedAdmins is set, because setupSelectionMode reads its size and
        // ids.
        if (isSelectionMode) setupSelectionMode()
        setupListeners()
        setupObservers()
    }

    /**
     * Sets window style and layout dimensions.
     */
    private fun setUpStyles() {
        dialog?.window?.apply {
            setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Sets initial title and prefills selected admins if in selection mode.
     */
    private fun setupSelectionMode() {
        binding.headerText.text = "Select admins (${preSelectedAdmins.size} selected)"
        selectedModerator.addAll(preSelectedAdmins.map { it.userId })
    }

    /**
     * Sets user input listeners for buttons and search bar.
     */
    private fun setupListeners() {
        binding.closeBtn.setOnClickListener { dismiss() }
        binding.searchLayout.etSearch.addTextChangedListener { highlightWord(it.toString()) }
        binding.searchLayout.search.setOnClickListener {
            // Empty text sends nothing. Otherwise the query is trimmed before it is submitted.
            if (binding.searchLayout.etSearch.text.toString().isNotEmpty())
                viewModel.submitSearch(binding.searchLayout.etSearch.text.toString().trim())
        }
        binding.searchLayout.etSearch.onSearchActionDone {
            if (binding.searchLayout.etSearch.text.toString().isNotEmpty())
                viewModel.submitSearch(binding.searchLayout.etSearch.text.toString().trim())
        }
    }

    /**
     * Subscribes to search results and selection state.
     */
    private fun setupObservers() {
        viewModel.searchText.observe(viewLifecycleOwner) { searchText -> bindSearchBar(searchText) }

        // Each emission first removes every id recorded so far, except preselected admins that are
        // still selected, then works through the new moderators.
        viewModel.selectedModerators.observe(viewLifecycleOwner) { moderators ->
            selectedModerator.filterNot { id ->
                preSelectedAdmins.any { it.userId == id } && moderators.any { it.userId == id }
            }.forEach { moderators ->
                viewModel.removeParticipant(RemoveParticipants(moderatorId = moderators))
            }
            // Clearing after the removals means the next emission removes only ids recorded since
            // then.
            selectedModerator.clear()
            // Preselected admins are skipped, so only newly chosen ids are removed from sharedMods
            // and passed to addParticipant.
            moderators.filterNot { preSelectedAdmins.any { preSelected -> preSelected.userId == it.userId } }
                .forEach { moderator ->
                    menuItem(moderator.userId)
                    viewModel.addParticipant(AddParticipants(moderatorId = moderator.userId))
                }
            showToast("Updated parents list")
            // The sheet closes after every emission of selectedModerators, including an empty
            // list.
            dismiss()
        }
        viewModel.isAdminSelectionMode.observe(viewLifecycleOwner) { isAdminMode ->
            isSelectionMode = isAdminMode
            showToast(if (isAdminMode) "Admin selection mode is enabled" else "Admin selection mode is disabled")
            if (isSelectionMode) binding.headerText.text = "Select admins (${selectedModerator.size} selected)"
        }

    }

    /**
     * Updates search UI and adds moderator to selection list.
     */
    private fun bindSearchBar(data: AuthUIState<List<SearchModerators>>) {
        data.let { results ->
            if (results.isLoading) return
            val moderators = results.data.orEmpty()
            if (moderators.isNotEmpty()) {
                if (isSelectionMode) viewModel.setAdminSelection(moderators)
                else menuItem(moderators)
                showToast("${moderators[0].userName} is added to your mods list")
            } else {
                // Null text shows no toast. Empty text asks for input, and other text means
                // nothing matched.
                binding.searchLayout.etSearch.text?.isNotEmpty()?.let {
                    if (it) showToast("No results found") else showToast("Please enter a valid email address or phone number")
                }
            }
        }
    }

    /**
     * Adds the first search result to sharedMods.
     */
    private fun menuItem(searchModerators: List<SearchModerators>) {
        // Only the first result is used. The caller calls this only with a non-empty list.
        val user = searchModerators[0]

        // update retries its lambda if another write lands first, so the appended entry is not
        // lost.
        viewModel.sharedMods.update { currentList ->
            buildList {
                addAll(currentList)
                add(
                    MemberList(
                        userId = user.userId,
                        name = user.userName,
                        joinedAt = 0L,
                        role = "",
                        institute = "",
                        subject = user.subject
                    )
                )
            }
        }
        // Resetting the search clears the query once a result has been added.
        viewModel.submitSearch("")
    }

    /**
     * Removes the moderator with the given id from sharedMods.
     */
    private fun menuItem(userId: String?) {
        viewModel.sharedMods.update { currentList ->
            buildList {
                // Every entry with this id is dropped. A null id drops only entries whose userId
                // is null.
                currentList.filter { it.userId != userId }.forEach {add(it)}
            }
        }
    }

    /**
     * Applies custom ripple drawable based on field focus.
     */
    override fun onResume() {
        super.onResume()
        // The listener is set again on each resume, replacing the previous one.
        binding.searchLayout.etSearch.setOnFocusChangeListener { _, hasFocus ->
            binding.searchLayout.contentLayout.background = (
                if (hasFocus) getDrawable(requireContext(), R.drawable.custom_ripple)
                else getForegroundDrawable(R.drawable.custom_ripple)
                )
        }
    }
}
