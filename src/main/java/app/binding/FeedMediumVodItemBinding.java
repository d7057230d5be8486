/*
 * Binds the medium VOD feed card layout to eighteen typed fields: stream and clip titles, streamer
 * name and image, two thumbnails, a media3 PlayerView, play and report icons, a category tag view,
 * view count, upload time and the layouts grouping them. inflate builds the layout and hands its
 * root to bind. bind fetches each required child in a fixed order and then constructs the holder,
 * and getRoot returns the card. Any absent child aborts binding with a NullPointerException naming
 * that ID, so every ID looked up here must exist in the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

public final class FeedMediumVodItemBinding implements ViewBinding {

    @NonNull public final CardView cardRoot;

    @NonNull public final AlitaTextView clipTitle;

    @NonNull public final RelativeLayout infoLayout;

    @NonNull public final ImageView playStreamIcon;

    @NonNull public final PlayerView playerView;

    @NonNull public final ImageView reportIcon;

    @NonNull public final RelativeLayout nameLayout;

    /**
     * Refers to the same view object as cardRoot, since bind assigns both from the root view.
     */
    @NonNull public final CardView cardAlias;

    @NonNull public final FrameLayout rootFrame;

    @NonNull public final LinearLayout rootLinear;

    @NonNull public final AlitaTextView streamTitle;

    @NonNull public final ImageView streamerImage;

    @NonNull public final AlitaTextView streamerName;

    @NonNull public final ImageView thumbnail;

    @NonNull public final ImageView thumbnailAlias;

    @NonNull public final AlitaTextView uploadedTime;

    @NonNull public final CategoryTagView videoTagView;

    @NonNull public final AlitaTextView viewCount;

    /**
     * Stores the views as given without checks. bind verifies each view exists before calling
     * this, but direct callers get no such check.
     */
    public FeedMediumVodItemBinding(@NonNull CardView cardRoot, @NonNull AlitaTextView clipTitle,
            @NonNull RelativeLayout infoLayout, @NonNull ImageView playStreamIcon,
            @NonNull PlayerView playerView, @NonNull ImageView reportIcon,
            @NonNull RelativeLayout nameLayout, @NonNull CardView cardAlias,
            @NonNull FrameLayout rootFrame, @NonNull LinearLayout rootLinear,
            @NonNull AlitaTextView streamTitle, @NonNull ImageView streamerImage,
            @NonNull AlitaTextView streamerName, @NonNull ImageView thumbnail,
            @NonNull ImageView thumbnailAlias, @NonNull AlitaTextView uploadedTime,
            @NonNull CategoryTagView videoTagView, @NonNull AlitaTextView viewCount) {
        this.cardRoot = cardRoot;
        this.clipTitle = clipTitle;
        this.infoLayout = infoLayout;
        this.playStreamIcon = playStreamIcon;
        this.playerView = playerView;
        this.reportIcon = reportIcon;
        this.nameLayout = nameLayout;
        this.cardAlias = cardAlias;
        this.rootFrame = rootFrame;
        this.rootLinear = rootLinear;
        this.streamTitle = streamTitle;
        this.streamerImage = streamerImage;
        this.streamerName = streamerName;
        this.thumbnail = thumbnail;
        this.thumbnailAlias = thumbnailAlias;
        this.uploadedTime = uploadedTime;
        this.videoTagView = videoTagView;
        this.viewCount = viewCount;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return cardRoot;
    }

    @NonNull
    public static FeedMediumVodItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Passing false makes the inflater return the
        // card itself instead of the parent, which bind then casts to CardView. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.feed_medium_vod_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedMediumVodItemBinding bind(@NonNull View rootView) {
        int id;
        // A break on any null lookup skips the return and lands on the throw below, with id left
        // at the ID that failed. For example, if R.id.thumbnail is absent, the eleven lookups
        // before it succeed, id stays R.id.thumbnail, and the four lookups after it never run.
        missingId: {
            id = R.id.clipTitleTv;
            AlitaTextView clipTitle = ViewBindings.findChildViewById(rootView, id);
            if (clipTitle == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.playStreamView;
            ImageView playStreamIcon = ViewBindings.findChildViewById(rootView, id);
            if (playStreamIcon == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.reportFeed;
            ImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
            if (reportIcon == null) {
                break missingId;
            }

            id = R.id.rlName;
            RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            // This is not a child lookup: cardAlias takes the root view itself, so id still holds
            // R.id.rlName. If the root is not a CardView, this cast throws ClassCastException
            // rather than reaching the missing-ID message.
            CardView cardAlias = (CardView) rootView;

            id = R.id.rootFrameLayout;
            FrameLayout rootFrame = ViewBindings.findChildViewById(rootView, id);
            if (rootFrame == null) {
                break missingId;
            }

            id = R.id.rootLinearLayout;
            LinearLayout rootLinear = ViewBindings.findChildViewById(rootView, id);
            if (rootLinear == null) {
                break missingId;
            }

            id = R.id.streamTitle;
            AlitaTextView streamTitle = ViewBindings.findChildViewById(rootView, id);
            if (streamTitle == null) {
                break missingId;
            }

            id = R.id.streamerImage;
            ImageView streamerImage = ViewBindings.findChildViewById(rootView, id);
            if (streamerImage == null) {
                break missingId;
            }

            id = R.id.streamerName;
            AlitaTextView streamerName = ViewBindings.findChildViewById(rootView, id);
            if (streamerName == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.thumbnailAlias;
            ImageView thumbnailAlias = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailAlias == null) {
                break missingId;
            }

            id = R.id.uploadedTime;
            AlitaTextView uploadedTime = ViewBindings.findChildViewById(rootView, id);
            if (uploadedTime == null) {
                break missingId;
            }

            id = R.id.videoTagView;
            CategoryTagView videoTagView = ViewBindings.findChildViewById(rootView, id);
            if (videoTagView == null) {
                break missingId;
            }

            id = R.id.viewCount;
            AlitaTextView viewCount = ViewBindings.findChildViewById(rootView, id);
            if (viewCount == null) {
                break missingId;
            }

            // The same root is cast again for cardRoot, so cardRoot and cardAlias end up as one
            // object.
            return new FeedMediumVodItemBinding((CardView) rootView, clipTitle, infoLayout,
                    playStreamIcon, playerView, reportIcon, nameLayout, cardAlias, rootFrame,
                    rootLinear, streamTitle, streamerImage, streamerName, thumbnail, thumbnailAlias,
                    uploadedTime, videoTagView, viewCount);
        }
        // Reached only through a break. It turns the last tried ID into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
