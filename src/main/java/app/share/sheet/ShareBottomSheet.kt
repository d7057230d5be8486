/*
 * Shows a bottom sheet that previews shared content and lists share targets in a three-column
 * grid, then hands the chosen target to shareFromSheet and logs an analytics event. Content
 * arrives as Bundle arguments written by newInstance and read back in onCreate, while the capture
 * view and event data are set directly on the instance before it is shown. Once the view exists,
 * the view model loads the app list. Each list it emits, and each resume, rebuilds the targets as
 * installed apps with a copy-link entry first and a more entry last. Selecting a target runs a
 * per-channel branch, records the medium and dismisses the sheet.
 */
package app.share.sheet

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TabEventData
import app.base.BaseActivity
import app.base.BaseBottomSheetDialogFragment
import app.feed.adapters.ShareAppsAdapter
import app.util.EventHelper
import app.util.copyToClipboard
import app.util.getStringFromFragment
import app.util.isPackageInstalled
import app.util.loadCategoryImage
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.shareFromSheet
import app.viewmodels.ShareBottomSheetVM
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.share.SharingApps
import androidx.core.view.drawToBitmap
import sharing.ShareChannel
import ui.binding.CustomShareBinding

class ShareBottomSheet :
    BaseBottomSheetDialogFragment<CustomShareBinding>(CustomShareBinding::inflate),
    ShareAppsAdapter.ShareAppListener {

    companion object {

        /**
         * Shared by every instance through the companion and exposed to Java as a plain static
         * field; the code here only ever sets it to false, when a close button is tapped.
         */
        @JvmField
        var isDismissing = false

        /**
         * Each value goes under a fixed Bundle key that readArguments reads back, so the keys in
         * both places must match. A null isSqaure is stored as true, so only an explicit false
         * selects the rectangular layout.
         */
        fun newInstance(imgUrl: String? = null,
                        name: String? = null,
                        avatar: String? = null,
                        description: String? = null,
                        messageToBeSent: String? = null,
                        isSqaure: Boolean? = true,
                        isTextOnly: Boolean = false,
                        isLive: Boolean = false): ShareBottomSheet {
            val emailSheet = ShareBottomSheet()
            val args = Bundle()
            args.putString("img_url", imgUrl)
            args.putString("name", name)
            args.putString("avatar", avatar)
            args.putString("description", description)
            args.putString("share_message", messageToBeSent)
            args.putBoolean("is_square", isSqaure ?: true)
            args.putBoolean("is_text_only", isTextOnly)
            args.putBoolean("is_live", isLive)
            emailSheet.arguments = args
            return emailSheet
        }
    }

    /**
     * Assigned in setupRecycler during onViewCreated; buildShareTargets calls setApps on it, so it
     * must not run before that.
     */
    lateinit var shareAdapter: ShareAppsAdapter
    private var imgUrl: String? = null
    private var streamerName: String? = null
    private var streamerAvatar: String? = null
    private var description: String? = null
    private var shareMessage: String? = null
    private var isTextOnly: Boolean = false
    private var isLive: Boolean = false
    /**
     * When non-null, its drawn bitmap replaces the image layouts. It must be set through
     * setCaptureView before the view is created, because bindContent reads it there.
     */
    private var captureView: View? = null
    private var eventProperties: Property? = null
    /**
     * Stays null unless bindContent drew a capture view, so text-only and image-URL shares pass a
     * null bitmap except in the Instagram stories branch.
     */
    private var shareBitmap: Bitmap? = null
    private val viewModel: ShareBottomSheetVM by viewModels()
    /**
     * The list the adapter shows. buildShareTargets replaces it whole, while allShareTargets holds
     * the unfiltered list from the view model.
     */
    private var shareTargets = ArrayList<SharingApps>()
    var allShareTargets = ArrayList<SharingApps>()
    private var isSquare: Boolean? = true
    private var eventName = "share"

    private fun observeViewModel() {
        // Only the two first-page states switch between the shimmer and the content container; any
        // other state leaves visibility as it is.
        viewModel.loadingState.observe(this) { loadingState ->
            when (loadingState) {
                PageState.FIRST_PAGE_LOADING -> {

                    binding.clContainer.setGone()
                    binding.shimmerLoading.setVisible()
                }

                PageState.FIRST_PAGE_LOADED -> {
                    binding.clContainer.setVisible()
                    binding.shimmerLoading.setGone()
                }

                else -> {

                }
            }
        }
        // The !! throws if the LiveData emits null. Each emission replaces the full list and
        // rebuilds the filtered targets.
        viewModel.getSharingAppsLiveData().observe(this) { list ->
            allShareTargets = list!!
            buildShareTargets()
        }
    }

    private fun setupRecycler() {
        // Three columns: four installed apps plus the two fixed entries make six cells, filling
        // two rows.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvShareOptions.layoutManager = layoutManager

        // The adapter starts with the still-empty list; filled lists arrive later through setApps.
        shareAdapter = ShareAppsAdapter(shareTargets, this)
        binding.rvShareOptions.adapter = shareAdapter
    }

    /**
     * Makes the three placeholder views visible; bindContent calls this for the image and capture
     * layouts.
     */
    private fun hideLoadingViews() {
        binding.viewIvLoading.setVisible()
        binding.viewText1.setVisible()
        binding.viewText2.setVisible()
    }

    /**
     * Removes the three placeholder views; bindContent calls this only for the text layout.
     */
    private fun showLoadingViews() {
        binding.viewIvLoading.setGone()
        binding.viewText1.setGone()
        binding.viewText2.setGone()
    }

    /**
     * onCreate reads these for the video id, so they must be set before the fragment is created;
     * trackShareEvent reads them again when a target is picked.
     */
    fun setEventData(eventName: String, eventProperties: Property?) {
        this.eventName = eventName
        this.eventProperties = eventProperties
    }

    fun setCaptureView(view: View?) {
        captureView = view
    }

    /**
     * If the activity is not a BaseActivity, the cast yields null and the elvis falls back to the
     * plain Activity overload. With no argument, it copies the whole share message, or an empty
     * string when there is none.
     */
    private fun showToast(message: String = shareMessage ?: "") {
        (requireActivity() as? BaseActivity<*>)?.copyToClipboard(
            message,
            "Link Copied",
            R.layout.layout_custom_toast_rect
        ) ?: (requireActivity() as? Activity)?.copyToClipboard(message, "Link Copied",
            R.layout.layout_custom_toast_rect)
    }

    /**
     * Hides the given child views, renders the container from its drawing cache, then sets every
     * given child to VISIBLE, whatever its visibility was before.
     */
    private fun captureViewBitmap(
        view: View,
        profilePic: View? = null,
        name: View? = null,
        name2: View? = null,
        description: View? = null,
        isLive: View? = null,
    ): Bitmap {

        view.isDrawingCacheEnabled = true
        profilePic?.visibility = View.INVISIBLE
        name?.visibility = View.INVISIBLE
        name2?.visibility = View.INVISIBLE
        isLive?.visibility = View.INVISIBLE
        description?.visibility = View.INVISIBLE
        view.buildDrawingCache(true)
        view.requestLayout()
        val bmp = Bitmap.createBitmap(view.drawingCache)
        profilePic?.visibility = View.VISIBLE
        name?.visibility = View.VISIBLE
        name2?.visibility = View.VISIBLE
        isLive?.visibility = View.VISIBLE
        description?.visibility = View.VISIBLE
        view.requestLayout()
        return bmp
    }

    /**
     * Extracts the link in the share message, from "http" up to the next space.
     */
    private fun extractShareUrl(): String? {
        var index: Int? = null
        index = shareMessage?.indexOf("http")
        if (index == -1)
            index = shareMessage?.indexOf("https")
        var last: Int? = -1
        if (index != -1) {
            last = shareMessage?.indexOf(" ", index!!)
        }
        return if (index != -1 && last != -1) {
            shareMessage?.subSequence(index!!, last!!).toString()
        } else {
            null
        }
    }

    /**
     * The list size is the installed count plus two: with 3 of 5 apps installed, the adapter gets
     * 5 entries. It runs from both the LiveData observer and onResume, so app changes made while
     * the user was away show up on return.
     */
    private fun buildShareTargets() {
        val filtered = ArrayList<SharingApps>()


        for (svc in allShareTargets) {
            if (requireActivity().isPackageInstalled(svc.packageName)) {
                filtered.add(svc)
            }
        }

        shareTargets = filtered

        // The copy-link entry is inserted at index 0 after filtering, so it always leads the list.
        shareTargets.add(0,
            SharingApps(ShareChannel.COPY_LINK.channelId,
                getStringFromFragment(R.string.copy_link),
                R.drawable.ic_copy_link,
                "copy link",
                true))

        shareTargets.add(SharingApps(ShareChannel.MORE.channelId,
            getStringFromFragment(R.string.more),
            R.drawable.ic_more_share,
            "more",
            true))

        shareAdapter.setApps(shareTargets)
    }

    /**
     * Reads all arguments passed to this fragment via Bundle.
     */
    private fun readArguments() {
        imgUrl = arguments?.getString("img_url")
        streamerName = arguments?.getString("name")
        streamerAvatar = arguments?.getString("avatar")
        description = arguments?.getString("description")
        shareMessage = arguments?.getString("share_message")
        // getBoolean returns false for a missing key. If there are no arguments at all, isSquare
        // becomes null, and bindContent treats that as square.
        isSquare = arguments?.getBoolean("is_square")
        isTextOnly = arguments?.getBoolean("is_text_only") ?: false
        isLive = arguments?.getBoolean("is_live") ?: false
    }

    /**
     * Determines whether text-only layout should be used.
     * Based on text-only flag or missing visual elements.
     */
    private fun shouldUseTextLayout(): Boolean {
        // && binds tighter than ||, so the text layout is used when the text-only flag is set, or
        // when there is neither a capture view nor an image URL. For example, false, null and ""
        // give true.
        return isTextOnly || captureView == null && imgUrl.isNullOrEmpty()
    }

    /**
     * Hides all image-related views (used when a captured view is shown instead).
     */
    private fun hideImageViews() {
        binding.ivShareImage.setGone()
        binding.streamerProfilePic.setGone()
        binding.tvStreamerName.setGone()
        binding.tvDescription.setGone()
        binding.ivShareImageSq.setGone()
        binding.tvDescriptionSq.setGone()
        binding.tvNameSq.setGone()
        binding.rlLive.setGone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tabEventData = TabEventData(AnalyticsScreen.CUSTOM_SHARE_SHEET)
        // eventProperties is set only through setEventData, so the video id reaches the tab data
        // only if the caller set it before this point.
        if (eventProperties?.get()?.has("video_id") == true
        )
            tabEventData.videoId = eventProperties?.get()?.getString("video_id")
        EventHelper.openTabInfoFromFragment(this, tabEventData)
        // The style must be set before the dialog is built. onCreate runs before onCreateDialog,
        // so it is set in time.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme1)
        // Reading the arguments here fills the fields before the show listener and bindContent use
        // them.
        readArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // For image layouts, the sheet is stretched to full height and expanded when shown. The
        // text layout returns early and keeps the default behaviour.
        dialog.setOnShowListener { dialogInterface ->

            if (shouldUseTextLayout()) {
                return@setOnShowListener
            }

            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                setBottomSheetFullHeight(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        buildShareTargets()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
        setupRecycler()
        observeViewModel()
        // The observers are registered above before the load starts, so its loading state and app
        // list are delivered to them.
        viewModel.loadAppList(isTextOnly)
    }

    private fun bindContent() {
        if (shouldUseTextLayout()) {
            binding.containerUpper.setGone()
            binding.ivCloseBtm.setVisible()

            showLoadingViews()
        } else {
            hideLoadingViews()

            if (captureView != null) {
                hideImageViews()
                // drawToBitmap throws IllegalStateException if the capture view has not been laid
                // out yet.
                shareBitmap = captureView?.drawToBitmap(Bitmap.Config.ARGB_8888)
                binding.showImage.setImageBitmap(shareBitmap)

            } else {
                binding.containerUpper.setVisible()
                binding.ivCloseBtm.setGone()

                // Both null and true select the square layout.
                if (isSquare != false)
                    showSquareLayout()
                else
                    showRectLayout()
            }
        }

        binding.ivClose.setOnClickListener {
            isDismissing = false
            dismiss()
        }
        binding.ivCloseBtm.setOnClickListener {
            isDismissing = false
            dismiss()
        }
    }

    /**
     * Every branch, including copy link, ends by tracking the medium and dismissing. The
     * per-channel branches differ only in what they copy to the clipboard and what they pass to
     * shareFromSheet.
     */
    override fun onAppSelected(pkg: String, medium: String, type: Int) {
        if (type == ShareChannel.COPY_LINK.channelId) {
            showToast()
        } else if (type == ShareChannel.MORE.channelId) {
            // More dismisses first, then opens the share with no package, passing the captured
            // bitmap and the message.
            dismiss()
            if (activity != null && !activity!!.isFinishing) {
                requireContext().shareFromSheet(null,
                    medium,
                    null,
                    shareBitmap,
                    shareMessage)
            }
        } else if (type == ShareChannel.INSTAGRAM_CHAT.channelId) {
            // The !! throws when there is no share message. This branch copies the message and
            // shares text only, with an empty image URL and no bitmap.
            showToast(shareMessage!!)
            if (activity != null && !activity!!.isFinishing) {
                requireContext().shareFromSheet(pkg,
                    medium,
                    "",
                    null,
                    shareMessage)
            }
        } else if (type == ShareChannel.INSTAGRAM_STORIES.channelId) {
            // Only the extracted link is copied; with no link found, nothing is copied.
            val link = extractShareUrl()
            if (link != null) showToast(link)

            var bitmap = shareBitmap
            // With no capture view, the rectangular data container is rendered with the avatar,
            // both name views and the live badge hidden. In text-only mode, bitmap stays
            // shareBitmap, which is null there.
            if (captureView == null && !isTextOnly) {
                bitmap = captureViewBitmap(binding.clShareDataRect,
                    binding.streamerProfilePic,
                    binding.tvStreamerName,
                    binding.tvNameSq,
                    null,
                    binding.rlLive)
            }
            if (activity != null && !activity!!.isFinishing) {
                requireContext().shareFromSheet(pkg,
                    medium,
                    imgUrl,
                    bitmap,
                    shareMessage)
            }
        } else {
            if (activity != null && !activity!!.isFinishing) {
                requireContext().shareFromSheet(pkg,
                    medium,
                    imgUrl,
                    shareBitmap,
                    shareMessage)
            }
        }
        trackShareEvent(medium)
        dismiss()
    }

    /**
     * A missing Property is created here. The medium and the tab's display name (empty when there
     * is no tab info) are added, then the event is logged under eventName, which defaults to
     * "share".
     */
    private fun trackShareEvent(medium: String) {
        if (eventProperties == null) {
            eventProperties = Property()
        }
        eventProperties?.add("medium", medium)
        eventProperties?.add("source_name", EventHelper.getTabInfo()?.getDisplayTabName() ?: "")
        EventHelper.logFragmentTrackedEvent(this, eventName, eventProperties)
    }

    /**
     * If commit throws IllegalStateException, as it does once the manager has saved its state, the
     * sheet is simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (_: IllegalStateException) {
        }
    }


    /**
     * Shows the wide image and description, shows the live badge only when isLive is set, and
     * hides the avatar, the streamer name and all square views.
     */
    private fun showRectLayout() {
        if (imgUrl != null)
            binding.ivShareImage.loadCategoryImage(imgUrl!!)
        binding.rlLive.setVisibleOrGone(isLive)
        binding.tvDescription.text = description
        binding.ivShareImage.setVisible()
        binding.tvDescription.setVisible()

        binding.streamerProfilePic.setGone()
        binding.tvStreamerName.setGone()

        binding.ivShareImageSq.setGone()
        binding.tvDescriptionSq.setGone()
        binding.tvNameSq.setGone()
    }

    /**
     * The square layout always hides the live badge and the name views, whatever isLive is.
     */
    private fun showSquareLayout() {
        binding.streamerProfilePic.setGone()
        if (imgUrl != null)
            binding.ivShareImageSq.loadCategoryImage(imgUrl!!)
        binding.tvDescriptionSq.text = description
        binding.ivShareImage.setGone()
        binding.streamerProfilePic.setGone()
        binding.tvStreamerName.setGone()
        binding.tvDescription.setGone()
        binding.rlLive.setGone()
        binding.tvNameSq.setGone()
        binding.ivShareImageSq.setVisible()
        binding.tvDescriptionSq.setVisible()
    }

    /**
     * MATCH_PARENT makes the sheet fill its parent, so the expanded state in the show listener
     * covers the full height.
     */
    private fun setBottomSheetFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }
}
