/*
 * Holds typed references to the views of the fragment_dm layout, so callers can reach the chat
 * screen's toolbar, message list, input row, loading, empty and error states without repeated
 * lookups. inflate builds the view tree from that layout and hands its root to bind. bind finds
 * each required child by id in a fixed order and stops at the first one that is absent, throwing
 * with that id's resource name. When every view is found, bind wraps the error-state subtree in
 * its own RewardsErrorStateBinding and passes everything to the constructor. All fields are final
 * and set once, so a binding stays tied to one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

/**
 * After bind returns, every field is non-null, because a missing view throws instead of leaving a
 * field empty.
 */
public final class DmChatBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView bottomText;

    /**
     * container is the same object as rootView: bind casts the root itself rather than searching
     * for a child, so changes made through either field affect the same layout.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final EditText chatEditText;

    @NonNull
    public final RelativeLayout chatEditLayout;

    @NonNull
    public final RecyclerView chatRecyclerView;

    @NonNull
    public final TextView chatText;

    @NonNull
    public final TextView dmLoadMore;

    /**
     * Nested binding for the included error-state view; its children are resolved by
     * RewardsErrorStateBinding.bind rather than by this class.
     */
    @NonNull
    public final RewardsErrorStateBinding errorState;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView giftDiamonds;

    @NonNull
    public final ImageView moreButton;

    @NonNull
    public final FrameLayout progress;

    @NonNull
    public final TextView requestDiamond;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final CardView toolbar;

    @NonNull
    public final TextView topText;

    @NonNull
    public final ImageView userAvatar;

    /**
     * Arguments are positional and eight of them are TextViews, so passing two of them in the
     * wrong order would still compile and silently swap views. Callers must follow this parameter
     * order, which differs from the field order: container comes after dmLoadMore and errorState
     * comes last.
     */
    public DmChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull ConstraintLayout bottomLayout, @NonNull TextView bottomText,
            @NonNull EditText chatEditText, @NonNull RelativeLayout chatEditLayout,
            @NonNull RecyclerView chatRecyclerView, @NonNull TextView chatText,
            @NonNull TextView dmLoadMore, @NonNull ConstraintLayout container,
            @NonNull TextView emptyText, @NonNull TextView giftDiamonds,
            @NonNull ImageView moreButton, @NonNull FrameLayout progress,
            @NonNull TextView requestDiamond, @NonNull ImageView sendButton,
            @NonNull TextView title, @NonNull CardView toolbar, @NonNull TextView topText,
            @NonNull ImageView userAvatar, @NonNull RewardsErrorStateBinding errorState) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bottomLayout = bottomLayout;
        this.bottomText = bottomText;
        this.chatEditText = chatEditText;
        this.chatEditLayout = chatEditLayout;
        this.chatRecyclerView = chatRecyclerView;
        this.chatText = chatText;
        this.dmLoadMore = dmLoadMore;
        this.container = container;
        this.emptyText = emptyText;
        this.giftDiamonds = giftDiamonds;
        this.moreButton = moreButton;
        this.progress = progress;
        this.requestDiamond = requestDiamond;
        this.sendButton = sendButton;
        this.title = title;
        this.toolbar = toolbar;
        this.topText = topText;
        this.userAvatar = userAvatar;
        this.errorState = errorState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DmChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater only uses parent to build layout
        // params for the new root. Attaching is done separately below. With a null parent the root
        // gets no layout params from a container.
        View root = inflater.inflate(R.layout.fragment_dm, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DmChatBinding bind(@NonNull View rootView) {
        // id records which lookup failed. Breaking out of the missingId block skips the return and
        // falls through to the throw at the end. The label and the later String of the same name
        // live in separate namespaces, so they do not clash.
        int id;
        missingId: {
            // Lookups run in this fixed order, so only the first missing view is reported. For
            // example, if both chatRV and sendBtn are absent, the message names chatRV.
            ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
            if (backButton == null) {
                id = R.id.backButton;
                break missingId;
            }

            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.bottomLayout);
            if (bottomLayout == null) {
                id = R.id.bottomLayout;
                break missingId;
            }

            TextView bottomText = ViewBindings.findChildViewById(rootView, R.id.bottomText);
            if (bottomText == null) {
                id = R.id.bottomText;
                break missingId;
            }

            EditText chatEditText = ViewBindings.findChildViewById(rootView, R.id.chatET);
            if (chatEditText == null) {
                id = R.id.chatET;
                break missingId;
            }

            RelativeLayout chatEditLayout = ViewBindings.findChildViewById(rootView, R.id.chatETLayout);
            if (chatEditLayout == null) {
                id = R.id.chatETLayout;
                break missingId;
            }

            RecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, R.id.chatRV);
            if (chatRecyclerView == null) {
                id = R.id.chatRV;
                break missingId;
            }

            TextView chatText = ViewBindings.findChildViewById(rootView, R.id.chatTV);
            if (chatText == null) {
                id = R.id.chatTV;
                break missingId;
            }

            TextView dmLoadMore = ViewBindings.findChildViewById(rootView, R.id.dmLoadMore);
            if (dmLoadMore == null) {
                id = R.id.dmLoadMore;
                break missingId;
            }

            // The root is used directly as container, so no lookup can fail here. A root that is
            // not a ConstraintLayout throws ClassCastException at this cast.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The emptyText field is filled from the emptyLayout id. The view under that id must
            // be a TextView, or the assignment throws ClassCastException.
            TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.emptyLayout);
            if (emptyText == null) {
                id = R.id.emptyLayout;
                break missingId;
            }

            TextView giftDiamonds = ViewBindings.findChildViewById(rootView, R.id.giftDiamonds);
            if (giftDiamonds == null) {
                id = R.id.giftDiamonds;
                break missingId;
            }

            ImageView moreButton = ViewBindings.findChildViewById(rootView, R.id.moreBtn);
            if (moreButton == null) {
                id = R.id.moreBtn;
                break missingId;
            }

            FrameLayout progress = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                id = R.id.progress;
                break missingId;
            }

            TextView requestDiamond = ViewBindings.findChildViewById(rootView, R.id.requestDiamond);
            if (requestDiamond == null) {
                id = R.id.requestDiamond;
                break missingId;
            }

            ImageView sendButton = ViewBindings.findChildViewById(rootView, R.id.sendBtn);
            if (sendButton == null) {
                id = R.id.sendBtn;
                break missingId;
            }

            // title is looked up with an id from com.hbb20.R rather than the app's own R. The
            // lookup succeeds only if fragment_dm uses that same id value for its title view.
            TextView title = ViewBindings.findChildViewById(rootView, com.hbb20.R.id.title);
            if (title == null) {
                id = com.hbb20.R.id.title;
                break missingId;
            }

            CardView toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }

            TextView topText = ViewBindings.findChildViewById(rootView, R.id.topText);
            if (topText == null) {
                id = R.id.topText;
                break missingId;
            }

            ImageView userAvatar = ViewBindings.findChildViewById(rootView, R.id.userAvatar);
            if (userAvatar == null) {
                id = R.id.userAvatar;
                break missingId;
            }

            // The error state is found as a plain View first, so its absence is reported under
            // viewErrorState before any of its children are examined.
            View errorStateView = ViewBindings.findChildViewById(rootView, R.id.viewErrorState);
            if (errorStateView == null) {
                id = R.id.viewErrorState;
                break missingId;
            }
            // The nested binding is built only after every other view in this layout has been
            // found.
            RewardsErrorStateBinding errorState = RewardsErrorStateBinding.bind(errorStateView);

            // rootView is cast again here, and the same object is passed as both the root and
            // container.
            return new DmChatBinding((ConstraintLayout) rootView, backButton, bottomLayout,
                    bottomText, chatEditText, chatEditLayout, chatRecyclerView, chatText,
                    dmLoadMore, container, emptyText, giftDiamonds, moreButton, progress,
                    requestDiamond, sendButton, title, toolbar, topText, userAvatar, errorState);
        }
        // The numeric id is turned into its full resource name, in package:type/entry form, so the
        // exception message identifies the failing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
