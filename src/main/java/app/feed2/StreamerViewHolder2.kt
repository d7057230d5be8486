/*
 * Builds one streamer card inside a parent LinearLayout and wires its taps to a
 * FeedAdapter.FeedUIListener. The constructor inflates the card, attaches it to the parent and
 * binds it once through bindStreamer. Binding reads a StreamersModel from the component and fills
 * the name, badge, follow button, avatar and counts. Taps go through the companion functions,
 * which forward the holder's position and the analytics row name to the listener. The start and
 * stop lifecycle hooks do nothing.
 */
package app.feed2

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.adapters.FeedAdapter
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.showtimeapp.R
import app.binding.ProfileSearchItemBinding
import app.util.AppServices
import app.util.dpToPx
import app.util.formatLong
import app.util.getStringRes
import app.util.loadImageAsDrawable
import app.util.loadCircularImage
import app.util.setVisibleOrGone

class StreamerViewHolder2(
    parent: LinearLayout,
    component: ComponentModel?,
    val feedListener: FeedAdapter.FeedUIListener?, val position: Int
) :
    ViewLifecycleListener() {

    init {
        // The card is inflated without a parent and then added, so every constructed holder
        // appends one more child view to the parent.
        val binding =
            ProfileSearchItemBinding.inflate(LayoutInflater.from(parent.context))
        parent.addView(binding.rootView)
        bindStreamer(component, binding)
    }

    override fun onStartView(fromViewLifeCycle: Boolean) {
    }

    override fun onStopView(fromViewLifeCycle: Boolean) {
    }

    fun bindStreamer(component: ComponentModel?, binding: ProfileSearchItemBinding) {
        // A safe cast, so a component whose parsed model is of another type binds as if there were
        // no model: empty name, no badge and "-" for both counts.
        val model = component?.getParsedModel() as? StreamersModel?

        val rowName = component?.analytics?.get("ingredient_name")?.asString
        binding.userNameText.text = model?.streamerName?.data
        // The badge loads asynchronously at 16dp square and is set as the end compound drawable
        // once ready; with no badge, all compound drawables are cleared.
        binding.userNameText.let { txtView ->
            model?.streamerBadge?.data?.let { badge ->
                txtView.context?.let { context ->
                    context.loadImageAsDrawable(badge, dpToPx(16), dpToPx(16)) { drawable ->
                        txtView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,drawable,null)
                    }
                }
            } ?: txtView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null)
        }
        // If no user is signed in and the model has no uid, both sides are null and compare equal,
        // so the button is hidden.
        val followBtn = binding.followButton
        // The follow button is hidden on the signed-in user's own card
        followBtn.setVisibleOrGone(AppServices.user?.uid != model?.uid?.data)
        // A null isFollowing counts as not following and shows the follow label.
        followBtn.text = if (model?.isFollowing == true) {
            followBtn.context.getStringRes(R.string.following_menu)
        } else {
            followBtn.context.getStringRes(R.string.follow)
        }
        // The handler receives the model as it was at bind time, so isFollowing is not re-read
        // from the view.
        followBtn.setOnClickListener { view -> onFollowClick(model, this, view) }

        val imageView = binding.profilePicture
        imageView.loadCircularImage(model?.streamerImage?.data)
        // The avatar only becomes clickable when the image carries its own deep link, separate
        // from the card's link.
        model?.streamerImage?.clickAction?.getDeepLinkUri()?.let { deepLink ->
            imageView.setOnClickListener { view -> openImageLink(this, deepLink, rowName, view) }
        }
        // The count_views format string receives the formatted count, or "-" when the model or its
        // value is missing.
        binding.viewsCountText.let { txtView ->
            val viewCount = String.format(
                txtView.context.getStringRes(R.string.count_views),
                model?.viewCount?.data?.toLong()?.formatLong() ?: "-"
            )
            txtView.text = viewCount
        }
        binding.followersCountText.let { txtView ->
            val followerCount =
                model?.followersCount?.data?.toLong()?.formatLong() ?: "-"
            txtView.text = followerCount
        }
        // Taps on the card body only respond when the model has a deep link.
        model?.clickAction?.getDeepLinkUri()?.let { deepLink ->
            binding.rootView.setOnClickListener { view -> openCardLink(this, deepLink, rowName, view) }
        }
    }

    companion object {

        fun openCardLink(
            holder: StreamerViewHolder2,
            it: Uri,
            rowName: String?,
            view: View
        ) {
            // Reports position + 1 with 1 as the third argument; the avatar tap sends 0 there
            // instead.
            holder.feedListener?.onFeedClicked(it, holder.position + 1, 1, rowName)
        }

        fun onFollowClick(
            model: StreamersModel?,
            holder: StreamerViewHolder2,
            view: View
        ) {
            // Only an explicit false acts, so a missing model, a null flag or an already followed
            // streamer does nothing; the position is passed without the + 1 used by the link taps.
            if (model?.isFollowing == false) {
                holder.feedListener?.onStreamersClicked(model, holder.position, 0)
            }
        }

        fun openImageLink(
            holder: StreamerViewHolder2,
            it: Uri,
            rowName: String?,
            view: View
        ) {
            holder.feedListener?.onFeedClicked(it, holder.position + 1, 0, rowName)
        }
    }
}
