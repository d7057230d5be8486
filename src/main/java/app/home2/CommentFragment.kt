/*
 * Shows a scrolling list of a stream's comments, or of the replies to one comment, and lets the
 * user post new ones. newInstance packs the arguments and onCreate reads them back. onViewCreated
 * then builds the adapter over the comments list, asks for the first page and subscribes to the
 * view model. The view model's callbacks append pages, put posted items at the top and switch
 * between the loader, the list and the error views. The adapter calls back here for paging and to
 * open replies, which shows a new instance of this same fragment with a parent uid.
 */
package app.home2

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.CommentAdapter2
import app.listeners.CommentActionListener
import app.listeners.EndOfListCallback
import app.util.getAppConfig
import app.util.getStringFromFragment
import app.util.isLoggedIn
import app.util.setGone
import app.util.setTintColorHex
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import analytics.PageState
import com.belsanix.ivory.core.model.data.comment.Comment
import com.belsanix.ivory.core.model.data.comment.CommentRequest
import com.belsanix.ivory.core.model.data.comment.CommentResponseLD
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.ui.base.custom.views.RuleView
import app.binding.CommentFragmentBinding
import com.belsanix.ivory.view.activities.PlayerActivity
import com.showtimeapp.R
import viewmodel.comment.CommentViewModel

class CommentFragment : BaseFragment<CommentFragmentBinding>(CommentFragmentBinding::inflate),
    CommentActionListener, EndOfListCallback {
    /**
     * Backing list handed to the adapter in onViewCreated; it is changed in place, and each change
     * is followed by the matching adapter notify call so the RecyclerView stays in step.
     */
    private val comments = ArrayList<Comment>()
    private var adapter: CommentAdapter2? = null
    private var streamUid: String? = null
    /**
     * A null parentUid means top-level comments; a non-null value makes this instance load and
     * post replies to that comment.
     */
    private var parentUid: String? = null
    /**
     * When true, onViewCreated opens the soft keyboard and focuses the input.
     */
    private var openEditMode = false
    private var streamMetaData: StreamMetaData? = null
    /**
     * Set only when the host is a PlayerActivity; for any other host it stays null and every
     * player call below is skipped.
     */
    private var playerActivity: PlayerActivity? = null

    /**
     * Inflated on first use and reused for every rules sheet; attachToRoot is false, so
     * binding.root only supplies layout params.
     */
    private val chatSheetView by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_sheet_rule, binding.root, false)
    }

    private val chatRule by lazy {
        getAppConfig().rules.chatRule
    }

    // ───── ViewModel ─────
    val viewModel by viewModels<CommentViewModel>()

    companion object {
        // Held in the companion, so all instances share it: addComment in reply mode sets it and
        // refreshIfNeeded consumes it.
        var refreshPending = false

        fun newInstance(
            streamUID: String,
            parentCommentUID: String?,
            editMode: Boolean,
            streamMetaData: StreamMetaData?
        ): CommentFragment {
            val fragment = CommentFragment()

            // Keys must match the ones read in onCreate; a null parentCommentUID selects top-level
            // comment mode.
            val bundle = Bundle()
            bundle.putString("stream_uid", streamUID)
            bundle.putString("parent_uid", parentCommentUID)
            bundle.putBoolean("open_edit_mode", editMode)
            bundle.putParcelable("stream_metadata", streamMetaData)

            fragment.arguments = bundle
            return fragment
        }
    }

    // ───── Lifecycle ─────

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves playerActivity null for other hosts instead of throwing.
        playerActivity = context as? PlayerActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            streamUid = getString("stream_uid")
            parentUid = getString("parent_uid")
            openEditMode = getBoolean("open_edit_mode", false)
            // API 33 added the typed getParcelable; older versions use the deprecated untyped call
            // and cast, which gives null if the stored object is not StreamMetaData.
            streamMetaData = if (Build.VERSION.SDK_INT >= 33) {
                getParcelable("stream_metadata", StreamMetaData::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<Parcelable>("stream_metadata") as? StreamMetaData
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup UI
        binding.rulesButton.setOnClickListener {
            // Counts each rules tap for the player's analytics and preferences before the sheet
            // opens.
            playerActivity?.let { player ->
                player.analyticsTracker.playerGuidelinesToggleCount++
                player.fullscreenPrefs.recordGuidelinesToggle()
            }
            showChatRules()
        }
        updateLoginCtaVisibility()

        binding.hideCommentCta.setOnClickListener {
            hostActivity?.hideKeyboard()
            playerActivity?.hideSecondaryPanels()
        }

        // Focus and keyboard handling
        if (openEditMode) {
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.toggleSoftInputFromWindow(
                binding.commentET.applicationWindowToken, InputMethodManager.SHOW_FORCED, 1
            )
            binding.commentET.requestFocus()
        }

        // Blocked state is read once here: it disables the input, and taps on the field show a
        // notice. The post button checks streamMetaData again on its own.
        val isUserBlocked = streamMetaData?.isBlocked ?: false
        if (isUserBlocked) setInputEnabled(false)
        binding.commentET.setOnClickListener {
            if (isUserBlocked) {
                showToastOnActivity(getStringFromFragment(R.string.not_allowed_to_comment))
            }
        }

        // RecyclerView setup
        refreshPending = false
        // The shared flag is cleared and the list emptied before a new adapter is built, so a
        // recreated view starts without old items.
        comments.clear()
        adapter = CommentAdapter2(this, comments)
        binding.commentRV.layoutManager = LinearLayoutManager(context)
        binding.commentRV.adapter = adapter
        loadComments()

        // The loader stays visible until onCommentsLoaded or a page state hides it; reply mode
        // hides the heading.
        binding.commentLoader.setVisible()
        if (parentUid != null) binding.commentHeading.setGone()

        // ───── ViewModel Observers ─────
        viewModel.comments.observe(viewLifecycleOwner, ::onCommentsLoaded)
        // Observers are bound to viewLifecycleOwner, so callbacks stop once the view is destroyed
        // and never touch a stale binding.
        viewModel.replyPosted.observe(viewLifecycleOwner, ::onReplyPosted)
        viewModel.postedComment.observe(viewLifecycleOwner, ::addComment)
        viewModel.errorMessage.observe(viewLifecycleOwner) { it?.let(::showToast) }
        viewModel.state.observe(viewLifecycleOwner, ::showPageState)

        // Click listeners
        setupClickListeners()
    }

    // ───── UI Helpers ─────
    fun loadComments() {
        // Picks the path by mode: stream abc with no parent gives v1/streams/abc/comments/, and
        // parent p1 gives v1/comments/p1/replies/. Without a stream uid, nothing is requested and
        // a toast is shown.
        streamUid?.let { uid ->
            val url = when {
                parentUid == null -> "v1/streams/$uid/comments/"
                parentUid != null -> "v1/comments/$parentUid/replies/"
                else -> "v1/"
            }
            viewModel.loadCommentOrReplies(url)
        } ?: showToastOnActivity(getStringFromFragment(R.string.stream_not_identified))
    }

    /**
     * Does nothing unless the shared flag is set. The flag is cleared first so the reload runs
     * once, and the list is emptied and the adapter told before the view model reloads; new items
     * arrive through onCommentsLoaded.
     */
    fun refreshIfNeeded() {
        if (refreshPending) {
            refreshPending = false
            comments.clear()
            adapter?.notifyDataSetChanged()
            viewModel.reload()
        }
    }

    private fun setupClickListeners() {
        binding.commentRV.apply {
            // Jump to the end of the list when the list gets shorter, e.g. while the keyboard opens
            addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (bottom < oldBottom) {
                    // Last index, clamped to 0: with 5 items it scrolls to 4, and an empty list
                    // scrolls to 0 rather than -1.
                    scrollToPosition(maxOf((adapter?.itemCount ?: 0) - 1, 0))
                }
            }
        }
        binding.loginToCommentCTA.setOnClickListener { hostActivity?.launchLoginDialog("comment") }
        binding.postCommentBtn.setOnClickListener {
            // The blocked check comes before the empty and login checks, so a blocked user never
            // reaches the login dialog from this button.
            if (streamMetaData?.isBlocked == true) {
                showToastOnActivity(getStringFromFragment(R.string.not_allowed_to_comment))
                return@setOnClickListener
            }
            if (binding.commentET.text.isNotEmpty()) {
                if (isLoggedIn()) {
                    // The input is cleared as soon as the text is handed over, before the view
                    // model answers; the posted item comes back through addComment.
                    postComment(binding.commentET.text.toString())
                    binding.commentET.setText("")
                } else {
                    hostActivity?.launchLoginDialog("comment")
                }
            } else {
                showToastOnActivity(getStringFromFragment(R.string.comment_cannot_be_empty))
            }
        }
    }

    // ───── ViewModel Callbacks ─────

    private fun onReplyPosted(data: Pair<Int, Comment>) {
        // Only the comment is used; the Int in the pair is ignored, and the reply is put at the
        // top like a new comment.
        addComment(data.second)
    }

    private fun onCommentsLoaded(data: CommentResponseLD) {
        // A new page is appended after existing items, e.g. 20 existing plus 10 new notifies
        // inserts at positions 20 to 29.
        val oldSize = comments.size
        comments.addAll(data.comments)
        binding.commentLoader.setGone()
        adapter?.notifyItemRangeInserted(oldSize, data.comments.size)
        // The end-of-list callback is registered once, after the first page arrives, so
        // onEndOfList cannot ask for a next page before a first one exists.
        if (adapter?.getListEndCallback() == null) adapter?.setListEndCallback(this)
    }

    private fun showToast(message: String) {
        showToastOnActivity(message)
    }

    private fun showPageState(pageState: PageState) {
        // Both error states show the same error view and differ only in text. Only the loading and
        // loaded states show or hide the list, and any other state leaves the views unchanged.
        when (pageState) {
            PageState.FIRST_PAGE_ERROR -> {
                binding.commentLoader.setGone()
                binding.commentErrorView.setVisible()
                binding.emptyCommentTitle.text =
                    getString(if (parentUid != null) R.string.no_replies_yet else R.string.no_comments_yet)
                binding.errorMessage.text =
                    getStringFromFragment(R.string.something_went_wrong)
            }

            PageState.NO_DATA -> {
                binding.commentLoader.setGone()
                binding.commentErrorView.setVisible()
                binding.emptyCommentTitle.text =
                    getString(if (parentUid != null) R.string.no_replies_yet else R.string.no_comments_yet)
                binding.errorMessage.text =
                    getString(if (parentUid != null) R.string.no_replies else R.string.no_comments)
            }


            PageState.FIRST_PAGE_LOADING -> {
                binding.commentLoader.setVisible()
                binding.commentErrorView.setGone()
                binding.commentRV.setGone()
            }

            PageState.FIRST_PAGE_LOADED -> {
                binding.commentLoader.setGone()
                binding.commentRV.setVisible()
                binding.commentErrorView.setGone()
            }

            else -> {

            }
        }
    }

    // ───── Interface Implementations ─────

    override fun onRepliesLoaded(uid: String, position: Int, offset: String, showCount: Int) {
        // Opens reply mode for the tapped comment with edit mode off, so the keyboard stays
        // closed.
        playerActivity?.showCommentReplyFragment(newInstance(streamUid!!, uid, false, streamMetaData))
    }

    /**
     * Login is checked before the blocked status; a logged-in user who is not blocked gets the
     * reply screen in edit mode, which opens the keyboard there.
     */
    override fun onReplyClicked(uid: String, position: Int, username: String) {
        if (isLoggedIn()) {
            if (streamMetaData?.isBlocked == true) {
                Toast.makeText(
                    activity,
                    getStringFromFragment(R.string.not_allowed_to_perform_action),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                playerActivity?.showCommentReplyFragment(
                    newInstance(
                        streamUid!!,
                        uid,
                        true,
                        streamMetaData
                    )
                )
            }
        } else {
            hostActivity?.launchLoginDialog("reply")
        }
    }

    override fun onCommentReported(commentUid: String, authorId: String, replyUid: String?) {
    }

    override fun onCommentDeleted(uid: String) {
        showToastOnActivity(String.format(getStringFromFragment(R.string.reported_uid), uid))
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        updateLoginCtaVisibility()
    }

    override fun onEndOfList() {
        // The adapter calls this at the end of the list; the view model picks the next page, and
        // results return through onCommentsLoaded.
        viewModel.loadNextPage()
    }

    fun postComment(message: String) {
        val request = CommentRequest().apply {
            this.message = message
            this.streamUID = this@CommentFragment.streamUid
        }
        // A null or empty parent uid posts a top-level comment; otherwise the request goes to
        // postCommentReply with that uid.
        if (parentUid.isNullOrEmpty()) viewModel.postComment(request)
        else viewModel.postCommentReply(parentUid ?: "", request)
    }

    fun addComment(response: Comment) {
        // If the list was empty, the empty or error view may be showing, so the loaded state is
        // applied first to reveal the list.
        if (comments.isEmpty()) {
            showPageState(PageState.FIRST_PAGE_LOADED)
        }
        comments.add(0, response)
        // A first item after an empty list uses a full refresh; later items use a single insert at
        // position 0.
        if (comments.size == 1) adapter?.notifyDataSetChanged()
        else adapter?.notifyItemInserted(0)
        // Posting in reply mode sets the shared flag, so the next refreshIfNeeded call reloads its
        // list.
        if (parentUid != null) refreshPending = true
        binding.commentRV.scrollToPosition(0)
    }

    fun updateLoginCtaVisibility() {
        binding.loginToCommentCTA.setVisibleOrGone(!isLoggedIn())
    }

    private fun showChatRules() {
        // Returns early while any sheet is visible, so the reused view is not shown twice.
        if (hostActivity?.isBottomSheetVisible() == true) {
            return
        }
        hostActivity?.hideKeyboard()
        chatSheetView.findViewById<TextView>(R.id.chatRuleTitle)?.text =
            chatRule.title
        chatSheetView.findViewById<TextView>(R.id.chatRuleDesc)?.text =
            chatRule.desc
        chatSheetView.findViewById<RuleView>(R.id.chatRuleView)?.setRules(chatRule.rules)
        hostActivity?.showBottomSheet(chatSheetView)
        // The listener is set after showing; each call replaces the previous listener on the
        // reused view.
        chatSheetView.findViewById<Button>(R.id.chatRulesOkayButton)?.setOnClickListener {
            hostActivity?.dismissBottomSheet()
        }
    }

    fun setInputEnabled(enable: Boolean) {
        // With focus off, the field cannot take text but still receives clicks, which is how the
        // blocked notice from onViewCreated is shown.
        binding.commentET.isFocusable = enable
        binding.commentET.isFocusableInTouchMode = enable
        // Drawable alpha runs from 0 to 255, so both values leave the icon partly transparent, and
        // the disabled one more so.
        binding.postCommentBtn.drawable.alpha = if (enable) 100 else 50
        binding.postCommentBtn.setBackgroundResource(if (enable) R.drawable.accent_circle else R.drawable.disabled_circle)
        binding.postCommentBtn.setTintColorHex(if (enable) "#ffffff" else "#787878")
    }
}
