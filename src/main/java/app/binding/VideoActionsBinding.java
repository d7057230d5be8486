/*
 * Binds a view whose root is a LinearLayout to typed references for its comment, like, share and
 * view-count controls. It also nests a VideoItemBinding for the player info section. bind resolves
 * ids in a fixed order and builds the nested binding as soon as its root is found. It reuses the
 * root as parentLayout, and at the first missing id it throws a NullPointerException naming that
 * id. Only bind is offered here, so callers supply a view that is already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each field is final and holds a view from the tree that was passed to bind.
 */
public final class VideoActionsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView commentCta;

    @NonNull
    public final LinearLayout commentCtaLayout;

    @NonNull
    public final ImageView commentIcon;

    @NonNull
    public final ImageView likeCountIcon;

    @NonNull
    public final LinearLayout likeCountLayout;

    @NonNull
    public final TextView likeCountValue;

    /**
     * A nested binding over the view found under playerInfoLayout. It is not a plain view
     * reference.
     */
    @NonNull
    public final VideoItemBinding playerInfo;

    @NonNull
    public final AppCompatImageView redIndicator;

    @NonNull
    public final LottieAnimationView shareButton;

    @NonNull
    public final TextView shareLabel;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final ConstraintLayout videoInfoParent;

    /**
     * The same object as rootView. bind assigns the cast root to both fields.
     */
    @NonNull
    public final LinearLayout parentLayout;

    @NonNull
    public final LinearLayout viewCountLayout;

    @NonNull
    public final TextView viewCountValue;

    @NonNull
    public final LinearLayout vodActions;

    public VideoActionsBinding(@NonNull LinearLayout rootView, @NonNull TextView commentCta,
            @NonNull LinearLayout commentCtaLayout, @NonNull ImageView commentIcon,
            @NonNull ImageView likeCountIcon, @NonNull LinearLayout likeCountLayout,
            @NonNull TextView likeCountValue, @NonNull VideoItemBinding playerInfo,
            @NonNull AppCompatImageView redIndicator, @NonNull LottieAnimationView shareButton,
            @NonNull TextView shareLabel, @NonNull LinearLayout shareLayout,
            @NonNull ConstraintLayout videoInfoParent, @NonNull LinearLayout parentLayout,
            @NonNull LinearLayout viewCountLayout, @NonNull TextView viewCountValue,
            @NonNull LinearLayout vodActions) {
        this.rootView = rootView;
        this.commentCta = commentCta;
        this.commentCtaLayout = commentCtaLayout;
        this.commentIcon = commentIcon;
        this.likeCountIcon = likeCountIcon;
        this.likeCountLayout = likeCountLayout;
        this.likeCountValue = likeCountValue;
        this.playerInfo = playerInfo;
        this.redIndicator = redIndicator;
        this.shareButton = shareButton;
        this.shareLabel = shareLabel;
        this.shareLayout = shareLayout;
        this.videoInfoParent = videoInfoParent;
        this.parentLayout = parentLayout;
        this.viewCountLayout = viewCountLayout;
        this.viewCountValue = viewCountValue;
        this.vodActions = vodActions;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each step casts the found view to its field type, then null-checks it. The first null skips
     * the remaining steps, including any later nested binding.
     */
    @NonNull
    public static VideoActionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order decides which id is reported when several are absent. The earliest in
            // this sequence wins.
            id = R.id.commentCta;
            TextView commentCta = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (commentCta == null) {
                break missingId;
            }

            id = R.id.commentCtaLayout;
            LinearLayout commentCtaLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (commentCtaLayout == null) {
                break missingId;
            }

            id = R.id.commentIcon;
            ImageView commentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (commentIcon == null) {
                break missingId;
            }

            id = R.id.likeCountIcon;
            ImageView likeCountIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (likeCountIcon == null) {
                break missingId;
            }

            id = R.id.likeCountLayout;
            LinearLayout likeCountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (likeCountLayout == null) {
                break missingId;
            }

            id = R.id.likeCountValue;
            TextView likeCountValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (likeCountValue == null) {
                break missingId;
            }

            // Looked up as a plain View, because only its existence is checked here before it is
            // handed to VideoItemBinding.bind.
            id = R.id.playerInfoLayout;
            View playerInfo = ViewBindings.findChildViewById(rootView, id);
            if (playerInfo == null) {
                break missingId;
            }
            // Built immediately, before the redIndicator lookup. Whatever VideoItemBinding.bind
            // does with this subtree happens before the later ids are checked.
            VideoItemBinding binding_playerInfo = VideoItemBinding.bind(playerInfo);

            id = R.id.redIndicator;
            AppCompatImageView redIndicator = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (redIndicator == null) {
                break missingId;
            }

            id = R.id.shareButton;
            // A view with this id must be a LottieAnimationView, or the cast throws before the
            // null check runs.
            LottieAnimationView shareButton = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.shareLabel;
            TextView shareLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (shareLabel == null) {
                break missingId;
            }

            id = R.id.shareLayout;
            LinearLayout shareLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
                break missingId;
            }

            id = R.id.videoInfoParent;
            ConstraintLayout videoInfoParent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (videoInfoParent == null) {
                break missingId;
            }

            // Assigned without an id or null check. A root that is not a LinearLayout throws
            // ClassCastException at this point, after the earlier children were found.
            LinearLayout parentLayout = (LinearLayout) rootView;

            id = R.id.viewCountLayout;
            LinearLayout viewCountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewCountLayout == null) {
                break missingId;
            }

            id = R.id.viewCountValue;
            TextView viewCountValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewCountValue == null) {
                break missingId;
            }

            id = R.id.vodActions;
            LinearLayout vodActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (vodActions == null) {
                break missingId;
            }

            // The root is cast a second time for the rootView parameter. It passes the same object
            // that parentLayout already holds.
            return new VideoActionsBinding((LinearLayout) rootView, commentCta,
                    commentCtaLayout, commentIcon, likeCountIcon, likeCountLayout, likeCountValue,
                    binding_playerInfo, redIndicator, shareButton, shareLabel, shareLayout,
                    videoInfoParent, parentLayout, viewCountLayout, viewCountValue, vodActions
            );
        }
        // Only reached by a break. id is the first failing lookup, for example R.id.shareLayout if
        // commentCta through shareLabel were all found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
