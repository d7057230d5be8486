/*
 * Gives callers direct, typed access to a comment row: the parent comment's heading, avatar, text,
 * posting time, reply controls and separators, plus a nested RecyclerView and a container for
 * replies. inflate builds the layout without attaching it, adds it to the parent only when asked,
 * and routes it through bind. bind resolves all seventeen child ids one after another and
 * constructs the holder only when none is missing; otherwise it throws with the name of the first
 * absent id. Every field is final, so a holder stays tied to the single view tree it was built
 * from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.ExpandableTextView;
import com.showtimeapp.R;

public final class LayoutItemCommentBottomSheetBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final LinearLayout childCommentContainer;
    @NonNull
    public final RelativeLayout commentActionView;
    /**
     * commentRepliesRV is a RecyclerView nested inside this row. Nothing here sets its adapter or
     * layout manager, so whoever uses the binding has to supply both.
     */
    @NonNull
    public final RecyclerView commentRepliesRV;
    @NonNull
    public final RelativeLayout commentReplyActionView;
    /**
     * commentText is an ExpandableTextView, and bind casts to that class. The layout must
     * therefore declare that view type, or a subclass of it, under R.id.commentText.
     */
    @NonNull
    public final ExpandableTextView commentText;
    @NonNull
    public final ImageView commentUserAvatar;
    @NonNull
    public final AppCompatImageView commentsBadge;
    /**
     * llCommentsRootView is a LinearLayout inside the row and is a separate view from the
     * FrameLayout root that getRoot returns.
     */
    @NonNull
    public final LinearLayout llCommentsRootView;
    @NonNull
    public final RelativeLayout parentCommentView;
    /**
     * postedAt is found under the id posted_at, so the field name and the id are spelled
     * differently and a search for one will not find the other.
     */
    @NonNull
    public final TextView postedAt;
    @NonNull
    public final TextView replyButton;
    @NonNull
    public final AppCompatImageView replySeparator;
    @NonNull
    public final RelativeLayout rlHeading;
    /**
     * showBelowReplyTV and showReplyTV are two distinct TextViews, and bind requires both of them.
     */
    @NonNull
    public final TextView showBelowReplyTV;
    @NonNull
    public final TextView showReplyTV;
    @NonNull
    public final AppCompatTextView username;
    @NonNull
    public final AppCompatImageView usernameSeparator;

    /**
     * Takes eighteen arguments in a fixed order that matches the field order and the call in bind.
     * Several share a type (four RelativeLayouts, four TextViews, three AppCompatImageViews and
     * two LinearLayouts), so a reordering compiles yet assigns the wrong view to a field.
     */
    public LayoutItemCommentBottomSheetBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout,
                                        @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView recyclerView,
                                        @NonNull RelativeLayout relativeLayout2, @NonNull ExpandableTextView expandableTextView, @NonNull ImageView imageView,
                                        @NonNull AppCompatImageView appCompatImageView, @NonNull LinearLayout linearLayout2, @NonNull RelativeLayout relativeLayout3,
                                        @NonNull TextView textView, @NonNull TextView textView2,
                                        @NonNull AppCompatImageView appCompatImageView2, @NonNull RelativeLayout relativeLayout4, @NonNull TextView textView3,
                                        @NonNull TextView textView4, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatImageView appCompatImageView3) {
        this.root = frameLayout;
        this.childCommentContainer = linearLayout;
        this.commentActionView = relativeLayout;
        this.commentRepliesRV = recyclerView;
        this.commentReplyActionView = relativeLayout2;
        this.commentText = expandableTextView;
        this.commentUserAvatar = imageView;
        this.commentsBadge = appCompatImageView;
        this.llCommentsRootView = linearLayout2;
        this.parentCommentView = relativeLayout3;
        this.postedAt = textView;
        this.replyButton = textView2;
        this.replySeparator = appCompatImageView2;
        this.rlHeading = relativeLayout4;
        this.showBelowReplyTV = textView3;
        this.showReplyTV = textView4;
        this.username = appCompatTextView;
        this.usernameSeparator = appCompatImageView3;
    }

    @NonNull
    public static LayoutItemCommentBottomSheetBinding bind(@NonNull View view) {
        // The lookups run in the constructor's argument order, and each one sits inside the
        // previous one's null check, so the first missing child stops the chain with i still
        // holding its id. For example, if every view down to replySeparator is present but
        // rlHeading is absent, i equals R.id.rlHeading and the exception names it.
        int i = R.id.childCommentContainer;
        // findChildViewById searches the children of view and not view itself, so the root
        // FrameLayout cannot stand in for any of these ids.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.childCommentContainer);
        if (linearLayout != null) {
            i = R.id.commentActionView;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.commentActionView);
            if (relativeLayout != null) {
                i = R.id.commentRepliesRV;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.commentRepliesRV);
                if (recyclerView != null) {
                    i = R.id.commentReplyActionView;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.commentReplyActionView);
                    if (relativeLayout2 != null) {
                        i = R.id.commentText;
                        ExpandableTextView expandableTextView = (ExpandableTextView) ViewBindings.findChildViewById(view, R.id.commentText);
                        if (expandableTextView != null) {
                            i = R.id.commentUserAvatar;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.commentUserAvatar);
                            if (imageView != null) {
                                i = R.id.commentsBadge;
                                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.commentsBadge);
                                if (appCompatImageView != null) {
                                    i = R.id.llCommentsRootView;
                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llCommentsRootView);
                                    if (linearLayout2 != null) {
                                        i = R.id.parentCommentView;
                                        RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.parentCommentView);
                                        if (relativeLayout3 != null) {
                                            i = R.id.posted_at;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.posted_at);
                                            if (textView != null) {
                                                i = R.id.replyButton;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.replyButton);
                                                if (textView2 != null) {
                                                    i = R.id.replySeparator;
                                                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.replySeparator);
                                                    if (appCompatImageView2 != null) {
                                                        i = R.id.rlHeading;
                                                        RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlHeading);
                                                        if (relativeLayout4 != null) {
                                                            i = R.id.showBelowReplyTV;
                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.showBelowReplyTV);
                                                            if (textView3 != null) {
                                                                i = R.id.showReplyTV;
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.showReplyTV);
                                                                if (textView4 != null) {
                                                                    i = R.id.username;
                                                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.username);
                                                                    if (appCompatTextView != null) {
                                                                        i = R.id.usernameSeparator;
                                                                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.usernameSeparator);
                                                                        if (appCompatImageView3 != null) {
                                                                            // The root is cast to FrameLayout, so a row whose
                                                                            // root is another class ends in ClassCastException
                                                                            // rather than the missing-view message.
                                                                            return new LayoutItemCommentBottomSheetBinding((FrameLayout) view, linearLayout, relativeLayout, recyclerView, relativeLayout2, expandableTextView, imageView,
                                                                                    appCompatImageView, linearLayout2, relativeLayout3, textView, textView2,
                                                                                    appCompatImageView2, relativeLayout4, textView3, textView4, appCompatTextView, appCompatImageView3);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id held in i into its full resource name, which is appended to
        // the fixed prefix of the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The inflater is always given attachToRoot false, so it returns the row itself rather than
     * the parent. The row is attached by addView only when z is true, and viewGroup must then be
     * non-null.
     */
    @NonNull
    public static LayoutItemCommentBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_item_comment_bottom_sheet, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the same FrameLayout that bind received, typed narrowly so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
