/*
 * Shows a bottom sheet that lists a stream's comments and the replies under them, and posts new
 * comments or replies through CommentViewModel. onCreate reads a parceled CommentBundle.
 * onViewCreated wires the adapter, the LiveData observers and the first fetch; the observers then
 * append pages, insert posted comments at the top, or pass replies to the row's view holder. Reply
 * state (parentCommentUid, replyPosition, replyMode, mentionPrefix) is set by the row callbacks
 * and cleared by resetReplyState, and fetchComments and postComment pick their endpoint from it.
 * The sheet's height is set through applyHeight by onSlide and by the keyboard listener.
 */
package app.home2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.CommentAdapter3
import app.base.BaseBottomSheetDialogFragment
import app.clip.feed.CommentViewHolder
import app.listeners.CommentActionListener
import app.listeners.EndOfListCallback
import app.listeners.RetryListener
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.getStringFromFragment
import app.util.getUser
import app.util.isLoggedIn
import app.util.isVisible
import app.util.loadImage
import app.util.setGone
import app.util.setTintColorHex
import app.util.setVisible
import app.util.showToastOnActivity
import app.util.vibrate
import analytics.PageState
import com.showtimeapp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.belsanix.ivory.core.model.data.comment.Comment
import com.belsanix.ivory.core.model.data.comment.CommentBundle
import com.belsanix.ivory.core.model.data.comment.CommentRequest
import com.belsanix.ivory.core.model.data.comment.CommentsConfig
import com.belsanix.ivory.core.model.data.core.Rule
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import app.binding.CommentsBottomSheetBinding
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.json.JSONObject
import viewmodel.comment.CommentViewModel

/**
 * Acts as the adapter's CommentActionListener for reply, report and delete taps, and as its
 * EndOfListCallback to load the next page.
 */
class CommentsBottomSheetFragment : BaseBottomSheetDialogFragment<CommentsBottomSheetBinding>(CommentsBottomSheetBinding::inflate),
    CommentActionListener, EndOfListCallback {

    private val viewModel: CommentViewModel by viewModels()
    private var streamUid: String? = null
    /**
     * When non-null, fetchComments loads this comment's replies instead of the stream's comments
     * (except on a deep link's first load), and postComment strips the mention from the message.
     */
    private var parentCommentUid: String? = null
    /**
     * Adapter row of the comment being replied to; null or -1 means no row, so the keyboard
     * listener does not scroll.
     */
    private var replyPosition: Int? = null
    /**
     * True only between onReplyClicked and resetReplyState, and decides whether postComment sends
     * a reply or a top-level comment; onRepliesLoaded sets it false so loading replies does not
     * switch the post path.
     */
    private var replyMode = false
    /**
     * Set from the bundle; opens the soft keyboard on view creation unless this is a reply deep
     * link.
     */
    private var editMode = false
    private var streamMetaData: StreamMetaData? = null
    private var pageState: PageState? = null
    private var hostListener: RetryListener? = null
    private var isDeepLink = false
    private var isReplyDeeplink = false
    private var isClips = false
    private var analyticsMetaData: CommentBundle.AnalyticsMetaData? = null
    private val rule: Rule by lazy { getAppConfig().rules.chatRule }
    private var commentsAdapter: CommentAdapter3? = null
    /**
     * The same list instance is handed to CommentAdapter3, so every mutation here must be followed
     * by the matching notify call.
     */
    private val comments = ArrayList<Comment>()
    private var rulesShown = false
    private var mentionPrefix = ""
    /**
     * Height from the bundle, or -1 when absent; -1 equals MATCH_PARENT once it reaches layout
     * params.
     */
    private var sheetHeightPx: Int = -1
    private var keyboardVisible = false
    /**
     * Root height captured on the first keyboard-open event and restored on close; 0 means nothing
     * is captured yet.
     */
    private var collapsedHeight = 0
    private var previousSheetState: Int? = null

    private var sheetBehavior: BottomSheetBehavior<View>? = null
    private var sheetHeight = 0

    companion object {
        /**
         * Shared by all instances through the companion; cleared when a view is created and set
         * when a reply is posted while a parent comment is selected.
         */
        var pendingRefresh = false

        /**
         * Stores the bundle under "comment_bundle", the key onCreate reads back.
         */
        fun newInstance(commentBundle: CommentBundle): CommentsBottomSheetFragment =
            CommentsBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("comment_bundle", commentBundle)
                }
            }
    }

    private fun getBaseActivity(): app.base.BaseActivity<*>? = activity as? app.base.BaseActivity<*>

    fun setHostListener(hostListener: RetryListener) { this.hostListener = hostListener }

    /**
     * Turning focus off stops the field from raising the keyboard; the icon alpha uses the
     * drawable's 0–255 scale.
     */
    private fun setCommentInputEnabled(enable: Boolean) {
        binding.commentETComments.isFocusable = enable
        binding.commentETComments.isFocusableInTouchMode = enable
        binding.postCommentBtn.drawable.alpha = if (enable) 100 else 50
        if (enable) binding.postCommentBtn.setBackgroundResource(R.drawable.accent_circle)
        else binding.postCommentBtn.setBackgroundResource(R.drawable.disabled_circle)
        val hex = if (enable) "#ffffff" else "#787878"
        binding.postCommentBtn.setTintColorHex(hex)
    }

    private fun setupPostButton() {
        binding.postCommentBtn.setOnClickListener {
            // The blocked check runs before any text check, so a blocked user never reaches login
            // or posting.
            if (streamMetaData?.isBlocked == true) {
                showToastOnActivity(getStringFromFragment(R.string.not_allowed_to_comment))
                return@setOnClickListener
            }
            val msg = binding.commentETComments.text.toString()
            // This check uses the untrimmed text, but the text watcher already hides the button
            // while the trimmed text is empty.
            if (msg.isEmpty()) {
                showToastOnActivity(getStringFromFragment(R.string.comment_cannot_be_empty))
            } else if (isLoggedIn()) {
                val cleaned = binding.commentETComments.text.toString().trim()
                // A null reply position is sent as -1, meaning no row.
                postComment(cleaned, replyPosition ?: -1)
                binding.commentETComments.setText("")
            } else {
                // Logged-out users get the login dialog, and their typed text stays in the field.
                getBaseActivity()?.launchLoginDialog("comment")
            }
        }
    }

    /**
     * Stores the state so refreshHeader can re-apply it after the rules panel closes. Each branch
     * sets the input box, divider, loader, error view and empty layout together.
     */
    private fun updatePageState(pageState: PageState) {
        this.pageState = pageState
        when (pageState) {
            PageState.FIRST_PAGE_ERROR -> {
                binding.commentBoxWrapper.setGone()
                binding.divider.setGone()
                binding.commentLoader.setGone()
                binding.commentErrorView.setVisible()
                binding.noCommentLayout.rootView.setGone()
                binding.emptyCommentTitle.text =
                    if (parentCommentUid != null) getString(R.string.no_replies_yet)
                    else getString(R.string.no_comments_yet)
                binding.errorMessage.text = getStringFromFragment(R.string.something_went_wrong)
            }
            // Only a top-level load hides the list; a replies load keeps the current rows on
            // screen.
            PageState.FIRST_PAGE_LOADING -> if (parentCommentUid == null) {
                binding.commentBoxWrapper.setGone()
                binding.divider.setGone()
                binding.commentLoader.setVisible()
                binding.commentErrorView.setGone()
                binding.noCommentLayout.rootView.setGone()
                binding.commentRV.setGone()
            }
            PageState.FIRST_PAGE_LOADED -> {
                binding.commentBoxWrapper.setVisible()
                binding.divider.setVisible()
                binding.commentLoader.setGone()
                binding.commentRV.setVisible()
                binding.commentErrorView.setGone()
                binding.noCommentLayout.rootView.setGone()
            }
            PageState.NO_DATA -> {
                binding.commentBoxWrapper.setVisible()
                binding.divider.setVisible()
                binding.commentLoader.setGone()
                binding.commentErrorView.setGone()
                binding.noCommentLayout.rootView.setVisible()
                bindNoData()
            }
            else -> { }
        }
    }

    fun stripMention(text: String, removeText: String): String =
        if (text.length >= removeText.length &&
            text.subSequence(0, removeText.length).toString().trim() == mentionPrefix)
            text.subSequence(removeText.length, text.length).toString().trim()
        else text

    /**
     * Swaps the list and input for the guideline panel. rulesShown tells onBackPressed to close
     * the panel instead of the dialog, and the Okay button restores the list through
     * refreshHeader.
     */
    private fun showRules() {
        rulesShown = true
        binding.tvBottomSheetHeading.text = rule.title
        binding.rulesCta.setGone()
        binding.layoutGuideline.rootView.setVisible()
        if (binding.commentErrorView.isVisible) binding.commentErrorView.setGone()
        if (binding.commentRV.isVisible) binding.commentRV.setGone()
        if (binding.commentBoxWrapper.isVisible) binding.commentBoxWrapper.setGone()
        if (binding.noCommentLayout.rootView.isVisible) binding.noCommentLayout.rootView.setGone()
        binding.divider.setGone()

        binding.layoutGuideline.guidelineDesc.text = rule.desc
        binding.layoutGuideline.guidelinesRule.setRules(rule.rules)
        binding.layoutGuideline.btnOkay.setOnClickListener {
            refreshHeader()
        }
    }

    /**
     * The anonymous watcher keeps the text from before and after each edit so onTextChanged can
     * tell a single backspace into the mention.
     */
    fun setupCommentWatcher() {
        binding.commentETComments.addTextChangedListener(object : TextWatcher {
            private var temp = ""
            private var newTemp = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                temp = "$s"
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newTemp = "$s"
                // Leaves reply mode once the mention is backspaced into
                if (parentCommentUid != null && temp.length == mentionPrefix.length && newTemp.length < mentionPrefix.length) {
                    // Example with prefix "@ana": after the user picks a reply, the field holds
                    // "@ana ". One backspace gives "@ana", whose length equals the prefix length
                    // and is not shorter, so nothing happens. The next backspace gives "@an",
                    // which matches the prefix minus its last character, so the field clears and
                    // reply state resets.
                    if (s?.toString().equals(mentionPrefix.substring(0, mentionPrefix.length - 1))) {
                        binding.commentETComments.setText("")
                        resetReplyState()
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {
                // The post button appears only while the trimmed text is non-blank.
                if (s?.trim()?.isNotEmpty() == true) binding.postCommentBtn.setVisible() else binding.postCommentBtn.setGone()
            }
        })
    }

    /**
     * Adds only the metadata fields that are non-null, so every event built from this JSON can
     * have a different set of keys; streamer_type is converted with toInt().
     */
    fun buildAnalyticsJson(): JSONObject = JSONObject().apply {
        analyticsMetaData?.videoId?.let { put("video_id", it) }
        analyticsMetaData?.streamerName?.let { put("streamer_name", it) }
        analyticsMetaData?.streamerType?.let { put("streamer_type", it.toInt()) }
        analyticsMetaData?.streamerCategory?.let { put("streamer_category", it) }
        analyticsMetaData?.streamerId?.let { put("streamer_id", it) }
        analyticsMetaData?.categoryName?.let { put("category_name", it) }
        analyticsMetaData?.categoryId?.let { put("category_id", it) }
        analyticsMetaData?.vodType?.let { put("vod_type", it) }
    }

    override fun onReplyClicked(uid: String, position: Int, username: String) {
        parentCommentUid = uid
        replyMode = true
        replyPosition = position
        mentionPrefix = "@$username"
        val spannable = SpannableString(username)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, username.length, 0)
        binding.commentETComments.setText("$mentionPrefix ")
        binding.commentETComments.setSelection(binding.commentETComments.text.toString().length)
        binding.commentETComments.requestFocus()
        if (!keyboardVisible) binding.commentETComments.showKeyboard()
        binding.commentETComments.context.vibrate()
    }

    /**
     * Loads a page of 4 replies from the given offset for that row. replyMode is set false here,
     * so the replies observer adds them as a plain expansion, and it then clears the reply state.
     */
    override fun onRepliesLoaded(uid: String, position: Int, offset: String, showCount: Int) {
        parentCommentUid = uid
        replyMode = false
        fetchComments(position, "4", offset)
        trackShowReplies(uid, showCount)
    }

    /**
     * Called from onCreate, so it logs again whenever the fragment is created anew.
     */
    fun trackOpen() = EventHelper.logFragmentJsonEvent(this, "open_comments", buildAnalyticsJson())
    private fun trackCommentSent(commentId: String) {
        val json = buildAnalyticsJson().apply { put("comment_id", commentId) }
        EventHelper.logFragmentJsonEvent(this, "comment_sent", json)
    }
    private fun trackReplySent(commentId: String, replyId: String) {
        val json = buildAnalyticsJson().apply { put("comment_id", commentId); put("reply_id", replyId) }
        EventHelper.logFragmentJsonEvent(this, "reply_sent", json)
    }
    /**
     * The event name and the extra reply_id key depend on whether a reply uid is given.
     */
    fun trackReport(commentId: String, authorUid: String, replyUid: String?) {
        val eventName = if (replyUid == null) "report_comment" else "report_reply"
        val json = buildAnalyticsJson().apply {
            put("comment_id", commentId)
            put("reported_user_id", authorUid)
            if (replyUid != null) put("reply_id", replyUid)
        }
        EventHelper.logFragmentJsonEvent(this, eventName, json)
    }
    fun trackShowReplies(commentId: String, showCount: Int) {
        val json = buildAnalyticsJson().apply { put("comment_id", commentId); put("show_count", showCount) }
        EventHelper.logFragmentJsonEvent(this, "show_replies", json)
    }

    override fun onCommentDeleted(uid: String) {
        showToastOnActivity(String.format(getStringFromFragment(R.string.reported_uid), uid))
    }

    /**
     * Only comments by other users get the report bar. Tapping the bar hides it; tapping the
     * report text shows the confirmation toast, hides the bar and logs the report event.
     */
    override fun onCommentReported(commentUid: String, authorId: String, replyUid: String?) {
        if (authorId != getUser()?.uid) {
            binding.rlBottomActions.setVisible()
            binding.rlBottomActions.setOnClickListener { binding.rlBottomActions.setGone() }
            val isReply = replyUid != null
            binding.tvReportComment.text = getString(if (isReply) R.string.report_reply else R.string.report_comment)
            binding.tvReportComment.setOnClickListener {
                showToastOnActivity(getString(if (isReply) R.string.reported_reply else R.string.reported_comment))
                binding.rlBottomActions.setGone()
                trackReport(commentUid, authorId, replyUid)
            }
        }
    }

    /**
     * Paging of top-level comments is left to the view model.
     */
    override fun onEndOfList() { viewModel.loadNextComment() }

    /**
     * Re-applies the last page state, then restores the heading and the rules entry; the input box
     * stays hidden if the first page failed.
     */
    private fun refreshHeader() {
        pageState?.let { updatePageState(it) }
        binding.tvBottomSheetHeading.text = getString(R.string.comment)
        binding.rulesCta.setVisible()
        binding.layoutGuideline.rootView.setGone()
        if (pageState != PageState.FIRST_PAGE_ERROR) {
            binding.commentBoxWrapper.setVisible()
            binding.divider.setVisible()
        }
    }

    /**
     * Picks the endpoint from reply state. Example: a deep link with parent "p1" and position -1
     * loads "v1/streams/<stream>/comments/", while a later call from onRepliesLoaded with a row
     * position loads "v1/comments/p1/replies/". limit and offset are only passed on the replies
     * path, and a missing stream uid only shows a toast.
     */
    fun fetchComments(position: Int = -1, limit: String = "10", offset: String = "") {
        val sUid = streamUid
        // On the initial load (no position), a deep link loads the stream's top-level comments even
        // when a parent comment uid is set.
        if (sUid != null && (parentCommentUid == null || (isDeepLink && position == -1))) {
            viewModel.loadComment("v1/streams/$sUid/comments/")
        } else if (sUid != null && parentCommentUid != null) {
            parentCommentUid?.let { pid ->
                viewModel.loadReplies(
                    "v1/comments/$pid/replies/",
                    position, limit, true, offset
                )
            }
        } else {
            showToastOnActivity(getStringFromFragment(R.string.stream_not_identified))
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        val bundle: CommentBundle? = if (args != null) {
            // From API 33 the typed getParcelable is used; older versions cast the untyped result,
            // and a missing or wrong entry leaves every field at its default.
            if (Build.VERSION.SDK_INT >= 33) args.getParcelable("comment_bundle", CommentBundle::class.java)
            else args.getParcelable<Parcelable>("comment_bundle") as? CommentBundle
        } else null
        // The style must be set before the dialog is created, which is why it is done in onCreate.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme1)
        sheetHeightPx = bundle?.heightInPX ?: -1
        streamUid = bundle?.streamUID
        parentCommentUid = bundle?.parentCommentUID
        editMode = bundle?.editMode ?: false
        streamMetaData = bundle?.streamMetaData
        isDeepLink = bundle?.isDeepLink ?: false
        isReplyDeeplink = bundle?.isReplyDeeplink ?: false
        isClips = bundle?.isClips ?: false
        analyticsMetaData = bundle?.analyticsMetaData
        trackOpen()
    }

    /**
     * Back press closes the report bar first, then the rules panel, and only then the dialog. On
     * show, touches outside the sheet dismiss it. The sheet itself is made MATCH_PARENT tall,
     * while the inner root gets the requested height and is used as the peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                when {
                    binding.rlBottomActions.isVisible -> binding.rlBottomActions.setGone()
                    rulesShown -> { refreshHeader(); rulesShown = false }
                    else -> super.onBackPressed()
                }
            }
        }.also { dialog ->
            dialog.setOnShowListener { dlg ->
                val d = dlg as BottomSheetDialog
                // Making the outside view clickable lets its click listener call dismiss().
                val outside = d.findViewById<View>(com.dorvero.ng.R.id.touch_outside)
                if (outside != null) outside.isClickable = true
                outside?.setOnClickListener { dismiss() }
                val bottomSheet = d.findViewById<View>(com.dorvero.ng.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    sheetBehavior = BottomSheetBehavior.from(bottomSheet)
                    sheetBehavior?.let { it.peekHeight = sheetHeightPx }
                    sheetHeight = bottomSheet.layoutParams.height
                    setViewHeight(bottomSheet, -1)
                    applyHeight(sheetHeightPx)
                }
                d.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {}
                    // Grows the root in step with the drag. Example: a requested height of 800 px,
                    // a sheet 2000 px tall and a slideOffset of 0.5 give ceil(1200 × 0.5) = 600,
                    // so the root becomes 1400 px. This is skipped while the keyboard is up, so
                    // the keyboard handler controls the height.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        if (!keyboardVisible) {
                            val extra = Math.ceil(((bottomSheet.height - sheetHeightPx).toDouble()) * slideOffset).toInt()
                            applyHeight(sheetHeightPx + extra)
                        }
                    }
                })
            }
        }

    /**
     * Bound to the view lifecycle. When the keyboard opens, the first event captures the root
     * height and sheet state, expands the sheet, makes the root MATCH_PARENT and scrolls to the
     * reply row. When it closes, the captured height is restored, the sheet collapses again if it
     * was collapsed, and the capture resets to 0 for the next open.
     */
    private fun registerKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) { open ->
            keyboardVisible = open
            if (open) {
                if (collapsedHeight == 0) {
                    collapsedHeight = binding.rootView.height
                    previousSheetState = sheetBehavior?.state
                }
                sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                applyHeight(-1)
                // scroll only if had explicit position
                val pos = replyPosition
                if (pos != null && pos != -1) binding.commentRV.smoothScrollToPosition(pos)
            } else {
                applyHeight(collapsedHeight)
                if (previousSheetState == BottomSheetBehavior.STATE_COLLAPSED)
                    sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                collapsedHeight = 0
            }
        }
    }

    /**
     * The adapter and its list are attached before fetchComments and the observers run, so the
     * first results always have an adapter to notify.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rlBottomActions.setGone()
        binding.postCommentBtn.setGone()
        setupCommentWatcher()
        registerKeyboardListener()

        binding.rulesCta.setOnClickListener { hostListener?.onRetry(); showRules() }
        binding.noCommentLayout.btnAddComment.setOnClickListener {
            binding.commentETComments.showKeyboard()
            binding.commentETComments.requestFocus()
            binding.commentETComments.setSelection(0)
        }
        // Forces the soft input open for edit mode, but not for a reply deep link.
        if (editMode && !isReplyDeeplink) {
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                ?.toggleSoftInputFromWindow(binding.commentETComments.applicationWindowToken, InputMethodManager.SHOW_FORCED, 1)
            binding.commentETComments.requestFocus()
        }

        // The blocked flag is read once here, so it does not change while the view lives.
        val blocked = streamMetaData?.isBlocked == true
        if (blocked) setCommentInputEnabled(false)
        binding.commentETComments.setOnClickListener {
            if (blocked) showToastOnActivity(getStringFromFragment(R.string.not_allowed_to_comment))
        }

        pendingRefresh = false
        commentsAdapter = CommentAdapter3(this, comments)
        binding.commentRV.layoutManager = LinearLayoutManager(context)
        binding.commentRV.adapter = commentsAdapter
        commentsAdapter?.setListEndCallback(this)

        fetchComments()
        binding.commentLoader.setVisible()

        // Appends each page after the current rows. Example: 10 rows plus a page of 10 gives
        // notifyItemRangeInserted(10, 10). After the first page of a reply deep link, the
        // deep-link flag is cleared.
        viewModel.comments.observe(viewLifecycleOwner) { commentResponseLD ->
            val size = comments.size
            comments.addAll(commentResponseLD.comments)
            binding.commentLoader.setGone()
            commentsAdapter?.notifyItemRangeInserted(size, commentResponseLD.comments.size)
            if (parentCommentUid != null && isReplyDeeplink) isReplyDeeplink = false
        }

        // Position -1 means the replies belong to no row. A holder is found only if that row is
        // laid out, and reply state is cleared in every case.
        viewModel.replies.observe(viewLifecycleOwner) { repliesResponseLD ->
            if (repliesResponseLD.position != -1) {
                val position = repliesResponseLD.position
                val holder = binding.commentRV.findViewHolderForAdapterPosition(position)
                if (holder is CommentViewHolder) {
                    holder.addReplies(repliesResponseLD.comments, repliesResponseLD.replyOffset, replyMode)
                }
            }
            resetReplyState()
        }

        // The pair holds the parent's adapter position and the new reply. The list scrolls first,
        // then waits 600 ms so the row's holder exists before the reply is added and reply state
        // is cleared.
        viewModel.replyPosted.observe(viewLifecycleOwner) { pair ->
            if (parentCommentUid != null) pendingRefresh = true
            binding.commentRV.scrollToPosition(pair.first)
            val comment = pair.second
            getBaseActivity()?.postDelayedMillis(600, "posted reply") {
                val holder = binding.commentRV.findViewHolderForAdapterPosition(pair.first)
                if (holder is CommentViewHolder) holder.addReply(comment)
                resetReplyState()
            }
            trackReplySent(comment.parentCommentId!!, comment.uid)
        }

        // New comments go to the top. An empty list first switches to the loaded state, and a
        // first item gets a full refresh instead of a single insert.
        viewModel.postedComment.observe(viewLifecycleOwner) { comment ->
            if (comments.isEmpty()) updatePageState(PageState.FIRST_PAGE_LOADED)
            comments.add(0, comment)
            if (comments.size == 1) commentsAdapter?.notifyDataSetChanged()
            else commentsAdapter?.notifyItemInserted(0)
            binding.commentRV.scrollToPosition(0)
            trackCommentSent(comment.uid)
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { showToastOnActivity(it) }
        viewModel.state.observe(viewLifecycleOwner) { updatePageState(it!!) }

        setupPostButton()
    }

    /**
     * mentionPrefix is not cleared here; postComment clears it after sending a reply.
     */
    private fun resetReplyState() {
        parentCommentUid = null
        replyPosition = null
        replyMode = false
    }

    fun setViewHeight(bottomSheet: View, height: Int) {
        bottomSheet.layoutParams = bottomSheet.layoutParams.apply { this.height = height }
    }

    /**
     * Replaces the root's layout params with MATCH_PARENT width and the given height, where -1
     * also means MATCH_PARENT. Nothing happens before the view binding exists.
     */
    private fun applyHeight(height: Int) {
        if (isViewCreated) {
            binding.rootView.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
            binding.rootView.requestLayout()
            binding.rootView.invalidate()
        }
    }

    /**
     * Fills the three sample rows with the current user's avatar and name, and the texts from
     * remote config, which stay null if that config is missing.
     */
    fun bindNoData() {
        binding.noCommentLayout.iv1.loadImage(requireContext(), getUser()?.avatar)
        binding.noCommentLayout.iv2.loadImage(requireContext(), getUser()?.avatar)
        binding.noCommentLayout.iv3.loadImage(requireContext(), getUser()?.avatar)
        binding.noCommentLayout.tvUsername1.text = getUser()?.username
        binding.noCommentLayout.tvUsername2.text = getUser()?.username
        binding.noCommentLayout.tvUsername3.text = getUser()?.username

        val noDataConfig: CommentsConfig.NoDataConfig? =
            RemoteConfig.commentsConfig?.noDataConfig
        binding.noCommentLayout.tvHeading.text = noDataConfig?.heading
        binding.noCommentLayout.tvDescription.text = noDataConfig?.description
        binding.noCommentLayout.tvMessage1.text = noDataConfig?.message1
        binding.noCommentLayout.tvMessage2.text = noDataConfig?.message2
        binding.noCommentLayout.tvMessage3.text = noDataConfig?.message3
    }

    /**
     * Runs only when the dialog is cancelled, for example by a back press that reaches it; the
     * outside-touch listener calls dismiss(), which does not pass through here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        binding.rootView.context.vibrate()
    }

    /**
     * The mention is stripped only when a parent uid is set, and replyMode decides whether the
     * request goes out as a reply or as a top-level comment.
     */
    fun postComment(text: String, replyCommentPos: Int) {
        val commentRequest = CommentRequest().apply {
            message = if (!parentCommentUid.isNullOrEmpty()) {
                stripMention(text, mentionPrefix)
            } else {
                text
            }
            streamUID = streamUid
        }
        if (!replyMode) {
            viewModel.postComment(commentRequest)
        } else {
            viewModel.postCommentReply(parentCommentUid ?: "", commentRequest, replyCommentPos)
            mentionPrefix = ""
        }
    }
}
