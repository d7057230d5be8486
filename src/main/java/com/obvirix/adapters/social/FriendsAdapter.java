/*
 * Drives one RecyclerView that holds a mixed social list: friend rows, a horizontal friends strip,
 * suggested friends, phone contacts to invite, section headers, incoming friend requests, a
 * contacts-import card, a search status row and view-all buttons. getItemViewType turns each
 * item's model class into a ViewType ordinal, onCreateViewHolder inflates the layout for that
 * ordinal, and onBindViewHolder handles the entry animation and the near-end callback before
 * passing to one bind method per holder class. Bind methods set click listeners whose network
 * calls go through ApiSingleton on the io scheduler and return on the main thread; the accept,
 * reject, add and cancel calls are kept in one CompositeSubscription that dispose() ends. Results
 * change the item's progress or status flags and redraw it through main-looper posts, and they
 * also set static state shared with FriendsPreviewFragment and BaseActivity. The host reacts
 * through the optional DataCallback, RequestCallback and EndCallback.
 */
package com.obvirix.adapters.social;

import agency.tango.android.avatarview.AvatarPlaceholder;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.obvirix.ContactManager;
import com.obvirix.LocoApplication;
import com.obvirix.activities.HomeActivity;
import com.obvirix.activities.social.FriendsListActivity;
import com.obvirix.enums.social.SocialStatus;
import com.obvirix.fragments.social.FriendsPreviewFragment;
import com.obvirix.fragments.social.PublicProfileDialog;
import com.obvirix.models.social.BaseFriend;
import com.obvirix.models.social.Contact;
import com.obvirix.models.social.Friend;
import com.obvirix.models.social.FriendRequest;
import com.obvirix.models.social.FriendViewModel;
import com.obvirix.models.social.Header;
import com.obvirix.models.social.InviteRequestModel;
import com.obvirix.models.social.Permission;
import com.obvirix.models.social.SearchHolder;
import com.obvirix.models.social.SocialRequestModel;
import com.obvirix.models.social.SuggestedFriend;
import com.obvirix.models.social.ViewAll;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.views.LocoAlertDialog;
import com.obvirix.views.LocoButton;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.PatternSyntaxException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals double as RecyclerView view type ids and as the "viewType" extra sent to
     * FriendsListActivity, so reordering the constants changes both.
     */
    public enum ViewType {
        FRIENDS,
        FRIEND_HORIZONTAL,
        SUGGESTED_FRIENDS,
        CONTACTS,
        HEADER,
        FRIEND_REQUESTS,
        PERMISSION,
        SEARCH,
        FRIEND_SEARCH,
        VIEW_ALL
    }

    /**
     * Used for strings, colors, Glide, analytics, dialogs and starting activities; both
     * constructors cast the Context to it, so any other Context fails there with
     * ClassCastException.
     */
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * The caller's own list is kept, so the caller's later changes and this adapter's removals and
     * additions in onContactsLoaded act on the same list; a null argument is replaced by a new
     * empty list.
     */
    private List<BaseFriend> items;
    private RequestCallback requestCallback;
    private DataCallback dataCallback;
    /**
     * Holds the accept, reject, add-friend and cancel calls so that dispose() ends them together;
     * the contact import instead returns its Subscription to the caller of importContacts.
     */
    private CompositeSubscription subscriptions;
    /**
     * Highest position that has already played its entry animation; it starts at -1 so position 0
     * animates on first bind, and nothing here lowers it, so scrolling back up replays nothing.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Color resource ids; each FriendsVH picks one at random in its constructor to fill its stroke
     * background.
     */
    private int[] strokeColors = new int[] {
            R.color.pink_color,
            R.color.errorRed,
            R.color.n_green,
            R.color.green,
            R.color.orange,
            R.color.secondary2Dark2
    };
    /**
     * Optional; onBindViewHolder calls it when binding the item five from the end.
     */
    private EndCallback endCallback;

    public void setEndCallback(EndCallback endCallback) {
        this.endCallback = endCallback;
    }

    /**
     * Only a HomeActivity may be passed, because of the cast below; without a RequestCallback, the
     * outcome of accepting or rejecting reaches the host only through DataCallback.
     */
    public FriendsAdapter(Context context, List<BaseFriend> items, DataCallback callback) {
        this.items = items;
        dataCallback = callback;
        if (this.items == null) this.items = new ArrayList<>();
        activity = (HomeActivity) context;
        inflater = LayoutInflater.from(context);
        subscriptions = new CompositeSubscription();
    }

    /**
     * Accepts any BaseActivity; listener receives request results and errors. Either callback may
     * be null, since every use checks it first.
     */
    public FriendsAdapter(Context context, List<BaseFriend> items, RequestCallback listener, DataCallback callback) {
        this.items = items;
        requestCallback = listener;
        dataCallback = callback;
        if (this.items == null) this.items = new ArrayList<>();
        activity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
        subscriptions = new CompositeSubscription();
    }

    /**
     * Picks the type from the item's runtime class, and the order of the tests matters: a Friend
     * marked as a search result must be tested before a plain Friend, or it would show as a
     * FRIENDS row. Any class not matched here falls through to VIEW_ALL.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Contact) {
            return ViewType.CONTACTS.ordinal();
        } else if (items.get(position) instanceof SuggestedFriend) {
            return ViewType.SUGGESTED_FRIENDS.ordinal();
        } else if (items.get(position) instanceof Header) {
            return ViewType.HEADER.ordinal();
        } else if (items.get(position) instanceof Friend && items.get(position).isSearchResult()) {
            return ViewType.FRIEND_SEARCH.ordinal();
        } else if (items.get(position) instanceof Friend) {
            return ViewType.FRIENDS.ordinal();
        } else if (items.get(position) instanceof FriendViewModel) {
            return ViewType.FRIEND_HORIZONTAL.ordinal();
        } else if (items.get(position) instanceof FriendRequest) {
            return ViewType.FRIEND_REQUESTS.ordinal();
        } else if (items.get(position) instanceof Permission) {
            return ViewType.PERMISSION.ordinal();
        } else if (items.get(position) instanceof SearchHolder) {
            return ViewType.SEARCH.ordinal();
        } else {
            return ViewType.VIEW_ALL.ordinal();
        }
    }

    /**
     * Inflates one layout per ordinal from getItemViewType, with attachToRoot false so the
     * parent's layout params apply while RecyclerView itself adds the view. An unknown ordinal
     * gets a ViewAllVH, mirroring the fallback in getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ViewType.CONTACTS.ordinal()) {
            holder = new ContactsVH(inflater.inflate(R.layout.social_contact_item_layout, parent, false));
        } else if (viewType == ViewType.SUGGESTED_FRIENDS.ordinal()) {
            holder = new SuggestedFriendsVH(inflater.inflate(R.layout.social_loco_friend_item, parent, false));
        } else if (viewType == ViewType.HEADER.ordinal()) {
            holder = new HeaderVH(inflater.inflate(R.layout.social_friends_header_layout, parent, false));
        } else if (viewType == ViewType.FRIEND_SEARCH.ordinal()) {
            holder = new FriendSearchVH(inflater.inflate(R.layout.social_friend_search_item, parent, false));
        } else if (viewType == ViewType.FRIENDS.ordinal()) {
            holder = new FriendsVH(inflater.inflate(R.layout.social_friend_item_layout, parent, false));
        } else if (viewType == ViewType.FRIEND_HORIZONTAL.ordinal()) {
            holder = new FriendsGridVH(inflater.inflate(R.layout.social_friend_horizontal_item, parent, false));
        } else if (viewType == ViewType.FRIEND_REQUESTS.ordinal()) {
            holder = new RequestVH(inflater.inflate(R.layout.social_request_layout_item, parent, false));
        } else if (viewType == ViewType.PERMISSION.ordinal()) {
            holder = new PermissionVH(inflater.inflate(R.layout.social_contact_permission_item, parent, false));
        } else if (viewType == ViewType.SEARCH.ordinal()) {
            holder = new SearchVH(inflater.inflate(R.layout.social_item_search_holder, parent, false));
        } else {
            holder = new ViewAllVH(inflater.inflate(R.layout.social_friends_view_all_item, parent, false));
        }
        return holder;
    }

    /**
     * Clears leftover animation, plays the entry animation for positions not yet animated, fires
     * the near-end callback, then passes to the bind method chosen by the holder's class; a holder
     * class not listed is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Holders are recycled, so an animation started for an earlier position could still be
        // running on this view; clearing it first keeps it from carrying over.
        clearHolderAnimation(holder);

        // Only animate items the first time they scroll into view
        if (position > lastAnimatedPosition) {
            if (holder instanceof FriendsVH) {
                // Friend rows grow their stroke ring from zero scale; every other row slides in
                // with the slide_from_bottom animation.
                animateItemIn(((FriendsVH) holder).strokeView);
            } else {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_from_bottom);
                holder.itemView.startAnimation(animation);
            }
            // Raising the mark only here means a later rebind of this or an earlier position, such
            // as after notifyItemChanged, does not animate again.
            lastAnimatedPosition = position;
        }

        // Triggers on every bind of exactly that position: with 20 items, binding position 15
        // calls onReachedBottom, and a rebind of position 15 calls it again; with fewer than 5
        // items the target is negative and it never fires.
        if (position == items.size() - 5 && endCallback != null)
            endCallback.onReachedBottom();

        if (holder instanceof ContactsVH) {
            bindContact(holder, position);
        } else if (holder instanceof HeaderVH) {
            bindHeader(holder, position);
        } else if (holder instanceof FriendsVH) {
            bindFriend(holder, position);
        } else if (holder instanceof FriendsGridVH) {
            bindFriendsGrid(holder, position);
        } else if (holder instanceof ViewAllVH) {
            bindViewAll(holder, position);
        } else if (holder instanceof FriendSearchVH) {
            bindFriendSearch(holder, position);
        } else if (holder instanceof SuggestedFriendsVH) {
            bindSuggestedFriend(holder, position);
        } else if (holder instanceof RequestVH) {
            bindRequest(holder, position);
        } else if (holder instanceof PermissionVH) {
            bindPermission(holder, position);
        } else if (holder instanceof SearchVH) {
            bindSearch(holder, position);
        }
    }

    /**
     * Stops animations on rows that scroll out of view, so a recycled view does not show them when
     * it is reused.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        clearHolderAnimation(holder);
    }

    /**
     * Clears both the whole row and, for friend rows, the avatar image.
     */
    private void clearHolderAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.clearAnimation();
        if (holder instanceof FriendsVH) {
            ((FriendsVH) holder).friendAvatar.clearAnimation();
        }
    }

    /**
     * While the holder's state is LOADING, the spinner shows with the searching text; any other
     * state hides the spinner and shows the no-match text. The state is compared against
     * Permission.State values.
     */
    private void bindSearch(RecyclerView.ViewHolder holder, int position) {
        SearchHolder searchHolder = (SearchHolder) items.get(position);
        SearchVH vh = (SearchVH) holder;
        if (searchHolder.getState().equals(Permission.State.LOADING)) {
            // Text is changed only while the activity is alive; during finishing the old text
            // stays, while the spinner visibility is still updated.
            if (activity != null && !activity.isFinishing())
                vh.noResults.setText(activity.getString(R.string.searching_usernames));
            vh.progress.setVisibility(View.VISIBLE);
        } else {
            if (activity != null && !activity.isFinishing())
                vh.noResults.setText(activity.getString(R.string.search_no_match));
            vh.progress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the contacts-import card according to its Permission.State.
     */
    private void bindPermission(RecyclerView.ViewHolder holder, int position) {
        PermissionVH vh = (PermissionVH) holder;
        Permission permission = (Permission) items.get(position);
        // IDLE hides the progress block and shows the graphic; LOADING shows progress and hides
        // the graphic; a state that is neither would show both.
        vh.contactProgress.setVisibility(permission.getState().equals(Permission.State.IDLE) ? View.GONE : View.VISIBLE);
        vh.graphicLayout.setVisibility(permission.getState().equals(Permission.State.LOADING) ? View.GONE : View.VISIBLE);
        // The button only asks the host through DataCallback; loading itself starts when the host
        // calls importContacts.
        vh.importContactBtn.setOnClickListener(this::onImportContactClicked);
    }

    /**
     * Does nothing when no DataCallback was given.
     */
    private void onImportContactClicked(View v) {
        if (dataCallback != null)
            dataCallback.onImportRequested();
    }

    /**
     * Marks the last item, which must be the Permission card, as LOADING, then loads phone
     * contacts through ContactManager and handles the result on the main thread. The caller owns
     * the returned Subscription; dispose() does not end it.
     */
    public Subscription importContacts() {
        setPermissionState(Permission.State.LOADING);
        return new ContactManager().loadContacts(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContactsLoaded, this::onContactsError);
    }

    /**
     * Rebuilds the static FriendsPreviewFragment.contacts list as an invite header plus the loaded
     * contacts, then swaps the last item, the Permission card, for that list. Example: items
     * [header, friend, permission] and two contacts c1, c2 become [header, friend, invite header,
     * c1, c2]. The static list must be filled before the addAll below, and its header at index 0
     * shifts the indexes later read in onContactInviteClicked.
     */
    private void onContactsLoaded(List contacts) {
        FriendsPreviewFragment.contacts.clear();
        FriendsPreviewFragment.contacts.add(new Header(activity.getString(R.string.header_invite_contacts)));
        FriendsPreviewFragment.contacts.addAll(contacts);
        // Expects a non-empty items list with the Permission card last; an empty list makes
        // remove(-1) throw IndexOutOfBoundsException.
        items.remove(items.size() - 1);
        // The host is told before the redraw, so it can update its own state from the new list
        // first.
        items.addAll(FriendsPreviewFragment.contacts);
        if (dataCallback != null)
            dataCallback.onContactsListUpdated();
        notifyDataSetChanged();
    }

    /**
     * Puts the card back to IDLE so the import button shows again, then redraws everything.
     */
    private void onContactsError(Throwable throwable) {
        setPermissionState(Permission.State.IDLE);
        notifyDataSetChanged();
    }

    /**
     * Changes the state of the last item, assumed to be the Permission card; an empty list leaves
     * it untouched, and any other last item makes the cast throw ClassCastException.
     */
    private void setPermissionState(Permission.State state) {
        if (items.size() > 0) {
            int pos = items.size() - 1;
            Permission item = (Permission)items.get(pos);
            item.setState(state);
            // If the targeted redraw throws IndexOutOfBoundsException, the whole list is redrawn
            // instead.
            try {
                notifyItemChanged(pos);
            } catch (IndexOutOfBoundsException e) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds a friend request: shimmer runs while the request is in progress, the avatar is a
     * circle-cropped image with an initials placeholder, and three click handlers are set.
     */
    private void bindRequest(RecyclerView.ViewHolder holder, int position) {
        FriendRequest request = (FriendRequest) items.get(position);
        RequestVH vh = (RequestVH) holder;
        if (request.isProgress()) {
            vh.progress.startShimmerAnimation();
        } else {
            vh.progress.stopShimmerAnimation();
        }
        String userName = request.getUserName();
        vh.userName.setText(userName);
        // An AvatarPlaceholder built from the user name serves both while the image loads and when
        // loading fails.
        Glide.with(activity).load(request.getUserImageURL())
                .apply(new RequestOptions()
                        .transform(new CircleTransform(activity)).error(new AvatarPlaceholder(userName))
                        .placeholder(new AvatarPlaceholder(userName)))
                .into(vh.userPhoto);

        // The handlers capture the position and request from this bind and are replaced each time
        // the row is bound again.
        vh.acceptBtn.setOnClickListener(v -> onAcceptRequest(position, request, v));
        vh.declineBtn.setOnClickListener(t -> showRejectDialog(userName, position, request, t));
        holder.itemView.setOnClickListener(v -> onRequestClicked(request, v));
    }

    /**
     * Accepts the request: the row enters progress, the accept is logged, the preview is told if a
     * search is active, and acceptRequest runs on the server.
     */
    private void onAcceptRequest(int position, FriendRequest request, View v) {
        // The progress change is posted, so it takes effect after this click handler returns.
        setItemProgressLater(position, true);
        activity.trackAcceptFriend("friends_page", request.getUserUID());
        // During an active search the preview is notified and the static searchReset flag is
        // raised.
        if (FriendsPreviewFragment.searchActive) {
            notifyPreviewChanged();
            FriendsPreviewFragment.searchReset = true;
        }
        // fetchUserApi supplies the UserApi asynchronously and flatMap chains the accept call onto
        // it; work runs on the io scheduler and results return on the main thread, so the handlers
        // may touch views.
        subscriptions.add(ApiSingleton.instance().fetchUserApi()
                .flatMap(api -> acceptRequestObservable(request, api))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onRequestAccepted(position, json), err -> onRequestAcceptError(position, err)));
    }

    /**
     * Sends the requesting user's uid as the body of the accept call.
     */
    private static Observable<JsonObject> acceptRequestObservable(FriendRequest request, UserApi api) {
        return api.acceptRequest(new SocialRequestModel(request.getUserUID()));
    }

    /**
     * On success sets the static friendsUpdated and requestsUpdated flags, has a HomeActivity
     * refetch its user, ends progress and informs both callbacks.
     */
    private void onRequestAccepted(int position, JsonObject response) {
        BaseActivity.friendsUpdated = true;
        if(activity instanceof HomeActivity){
            ((HomeActivity) activity).fetchUser(null);
        }
        BaseActivity.requestsUpdated = true;
        // The progress reset is posted, so it runs after the callbacks below; if they remove this
        // item, updateItemProgress falls back to a full redraw once the index is past the end.
        setItemProgressLater(position, false);
        if (requestCallback != null)
            requestCallback.onAccepted(position);
        if (dataCallback != null)
            dataCallback.onDataChanged();
    }

    /**
     * The error goes only to RequestCallback; without one, the failure just ends the row's
     * progress.
     */
    private void onRequestAcceptError(int position, Throwable err) {
        if (requestCallback != null)
            requestCallback.onError(err);
        setItemProgressLater(position, false);
    }

    /**
     * Asks for confirmation, with the user name filled into the message; "yes" starts the reject
     * and "cancel" only logs the choice and closes the dialog.
     */
    private void showRejectDialog(String userInitials, int position, FriendRequest request, View t) {
        new LocoAlertDialog(activity)
                .showDialog(new LocoAlertDialog.Builder()
                        .setMessage(String.format(activity.getString(R.string.confirm_dialog_reject), userInitials))
                        .setPositiveButton(activity.getString(R.string.yes), (dialog, i) ->
                                onRejectConfirmed(position, request, dialog, i))
                        .setNegativeButton(activity.getString(R.string.cancel), (dialog, i) ->
                                onRejectCancelled(request, dialog, i)));
    }

    /**
     * Same flow as onAcceptRequest but calls rejectRequest and logs the reject with "yes".
     */
    private void onRejectConfirmed(int position, FriendRequest request, DialogInterface dialog, int i) {
        setItemProgressLater(position, true);
        activity.trackRejectFriend("friends_page", "yes", request.getUserUID());
        if (FriendsPreviewFragment.searchActive) {
            notifyPreviewChanged();
            FriendsPreviewFragment.searchReset = true;
        }
        // Runs on the io scheduler and reports on the main thread, like the accept call.
        subscriptions.add(ApiSingleton.instance().fetchUserApi()
                .flatMap(api -> rejectRequestObservable(request, api))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onRequestRejected(position, json), err -> onRejectError(position, err)));
    }

    /**
     * Sends the requesting user's uid as the body of the reject call.
     */
    private static Observable<JsonObject> rejectRequestObservable(FriendRequest request, UserApi api) {
        return api.rejectRequest(new SocialRequestModel(request.getUserUID()));
    }

    private void onRequestRejected(int position, JsonObject response) {
        if(activity instanceof HomeActivity){
            ((HomeActivity) activity).fetchUser(null);
        }
        BaseActivity.friendsUpdated = true;
        BaseActivity.requestsUpdated = true;
        setItemProgressLater(position, false);
        if (requestCallback != null)
            requestCallback.onAccepted(position);
        if (dataCallback != null)
            dataCallback.onDataChanged();
    }

    /**
     * Passes the error to RequestCallback if present and ends the row's progress.
     */
    private void onRejectError(int position, Throwable err) {
        if (requestCallback != null)
            requestCallback.onError(err);
        setItemProgressLater(position, false);
    }

    /**
     * Logs the declined confirmation with "no"; no network call is made.
     */
    private void onRejectCancelled(FriendRequest request, DialogInterface dialog, int i) {
        activity.trackRejectFriend("friends_page", "no", request.getUserUID());
        dialog.dismiss();
    }

    /**
     * Opens the requester's public profile dialog; when it is dismissed the host is asked to
     * reload through onDataChanged.
     */
    private void onRequestClicked(FriendRequest request, View v) {
        activity.trackUsernameTapped("friend_requests");
        PublicProfileDialog.create(request.getUserUID())
                .setDismissCallback(this::refreshAfterRequestClick)
                .show(activity.getSupportFragmentManager(), "profile");
        // During an active search the preview is notified at once, not when the dialog closes.
        if (FriendsPreviewFragment.searchActive)
            notifyPreviewChanged();
    }

    private void refreshAfterRequestClick() {
        if (dataCallback != null)
            dataCallback.onDataChanged();
    }

    /**
     * Binds a suggested friend row whose action button reflects the friend's status.
     */
    private void bindSuggestedFriend(RecyclerView.ViewHolder holder, int position) {
        SuggestedFriend friend = (SuggestedFriend) items.get(position);
        SuggestedFriendsVH vh = (SuggestedFriendsVH) holder;
        // While in progress the button is disabled with the pressed background and the shimmer
        // runs; its label is not set here, so it keeps whatever text it last had.
        if (friend.isProgress()) {
            vh.action.setEnabled(false);
            vh.action.setBackgroundResource(R.drawable.secondary_accent_pressed);
            vh.progress.startShimmerAnimation();
            vh.action.setAlignText(false);
        } else {
            vh.action.setEnabled(true);
            // Status FRIEND_REQUEST_SENT gives the "requested" label, pressed background, white
            // text and no aligned text; any other status gives "add", the accent background,
            // primary-colored text and aligned text.
            vh.action.setText(friend.getStatus() == SocialStatus.FRIEND_REQUEST_SENT.getCode() ?
                    activity.getString(R.string.requested) : activity.getString(R.string.add));
            vh.action.setBackgroundResource(friend.getStatus() == SocialStatus.FRIEND_REQUEST_SENT.getCode() ?
                    R.drawable.secondary_accent_pressed : R.drawable.secondary_accent_button);
            vh.action.setTextColor(ContextCompat.getColor(activity,
                    friend.getStatus() == SocialStatus.FRIEND_REQUEST_SENT.getCode() ?
                            R.color.white : R.color.newPrimary));
            vh.progress.stopShimmerAnimation();
            vh.action.setAlignText(friend.getStatus() != SocialStatus.FRIEND_REQUEST_SENT.getCode());
        }
        // The contact name is preferred and the user name is the fallback; the result feeds the
        // label, the avatar placeholder and the cancel dialog.
        String userName = friend.getContactName() != null ?
                friend.getContactName() : friend.getUserName();
        vh.contactName.setText(userName);

        Glide.with(activity).load(friend.getUserImageURL())
                .apply(new RequestOptions()
                        .transform(new CircleTransform(activity))
                        .placeholder(new AvatarPlaceholder(userName))
                        .error(new AvatarPlaceholder(userName)))
                .into(vh.contactPhoto);
        // Each rebind replaces the handlers, which capture this bind's friend and position.
        vh.action.setOnClickListener(v -> onSuggestedActionClicked(friend, position, userName, v));
        holder.itemView.setOnClickListener(v -> onSuggestedClicked(friend, v));
    }

    /**
     * Only status FRIEND_REQUEST_TOBE_SENT sends a request; any other status, including one
     * already sent, opens a dialog to cancel it.
     */
    private void onSuggestedActionClicked(SuggestedFriend friend, int position, String userName, View v) {
        if (friend.getStatus() == SocialStatus.FRIEND_REQUEST_TOBE_SENT.getCode()) {
            activity.trackAddFriend("suggested_friends", friend.getUserUID());
            if (FriendsPreviewFragment.searchActive) {
                notifyPreviewChanged();
                FriendsPreviewFragment.searchReset = true;
            }
            // Progress is set after the preview notice and before the network call.
            setItemProgressLater(position, true);
            subscriptions.add(ApiSingleton.instance().fetchUserApi()
                    .flatMap(api -> addFriendObservable(friend, api))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onFriendRequestSent(friend, position, response), err -> onFriendRequestError(position, err)));
        } else {
            // "yes" starts the cancel call and "no" only logs and closes the dialog.
            new LocoAlertDialog(activity)
                    .showDialog(new LocoAlertDialog.Builder()
                            .setMessage(String.format(activity.getString(R.string.confirm_dialog_cancel), userName))
                            .setPositiveButton(activity.getString(R.string.yes), (di, i) ->
                                    onCancelConfirmed(position, friend, di, i))
                            .setNegativeButton(activity.getString(R.string.no), (di, i) ->
                                    onCancelDismissed(friend, di, i)));
        }
    }

    /**
     * Sends the suggested friend's uid as the body of the add call.
     */
    private static Observable<JsonObject> addFriendObservable(SuggestedFriend friend, UserApi api) {
        return api.addFriend(new SocialRequestModel(friend.getUserUID()));
    }

    /**
     * Updates the captured SuggestedFriend right away instead of through a post, so the object's
     * status is correct even if the list has changed; only the redraw targets the original
     * position.
     */
    private void onFriendRequestSent(SuggestedFriend friend, int position, JsonObject response) {
        friend.setProgress(false);
        friend.setStatus(SocialStatus.FRIEND_REQUEST_SENT.getCode());
        try {
            // If the redraw throws IndexOutOfBoundsException, the whole list is redrawn instead.
            notifyItemChanged(position);
        } catch (IndexOutOfBoundsException e) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only ends progress; the status is unchanged, so the button again offers "add".
     */
    private void onFriendRequestError(int position, Throwable err) {
        setItemProgressLater(position, false);
    }

    /**
     * Mirrors the add flow for cancelling: progress, a "yes" log, the preview notice, then
     * cancelRequest on the server.
     */
    private void onCancelConfirmed(int position, SuggestedFriend friend, DialogInterface di, int i) {
        setItemProgressLater(position, true);
        activity.trackCancelFriend("friends_page", "yes", friend.getUserUID());
        if (FriendsPreviewFragment.searchActive) {
            notifyPreviewChanged();
            FriendsPreviewFragment.searchReset = true;
        }
        subscriptions.add(ApiSingleton.instance().fetchUserApi()
                .flatMap(api -> cancelRequestObservable(friend, api))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFriendRequestCancelled(friend, position, response), err -> onCancelError(position, err)));
    }

    /**
     * Sends the suggested friend's uid as the body of the cancel call.
     */
    private static Observable<JsonObject> cancelRequestObservable(SuggestedFriend friend, UserApi api) {
        return api.cancelRequest(new SocialRequestModel(friend.getUserUID()));
    }

    /**
     * Resets the status to FRIEND_REQUEST_TOBE_SENT so the next tap sends a request again; unlike
     * onFriendRequestSent, the redraw has no full-redraw fallback.
     */
    private void onFriendRequestCancelled(SuggestedFriend friend, int position, JsonObject response) {
        friend.setProgress(false);
        friend.setStatus(SocialStatus.FRIEND_REQUEST_TOBE_SENT.getCode());
        notifyItemChanged(position);
    }

    /**
     * Ends progress; the status stays FRIEND_REQUEST_SENT.
     */
    private void onCancelError(int position, Throwable err) {
        setItemProgressLater(position, false);
    }

    /**
     * Closes the dialog and logs the declined cancel with "no".
     */
    private void onCancelDismissed(SuggestedFriend friend, DialogInterface di, int i) {
        di.dismiss();
        activity.trackCancelFriend("friends_page", "no", friend.getUserUID());
    }

    /**
     * Notifies the preview during a search, logs the tap, and opens the profile dialog; dismissing
     * it asks the host to reload.
     */
    private void onSuggestedClicked(SuggestedFriend friend, View v) {
        if (FriendsPreviewFragment.searchActive)
            notifyPreviewChanged();
        activity.trackUsernameTapped("suggested_friends");
        PublicProfileDialog.create(friend.getUserUID()).setDismissCallback(this::refreshAfterSuggestedClick)
                .show(activity.getSupportFragmentManager(),"profile");
    }

    private void refreshAfterSuggestedClick() {
        if (dataCallback != null)
            dataCallback.onDataChanged();
    }

    /**
     * Sets the button to open the full list for the type carried by this ViewAll item.
     */
    private void bindViewAll(RecyclerView.ViewHolder holder, int position) {
        ViewAll viewAll = (ViewAll) items.get(position);
        ViewAllVH vh = (ViewAllVH) holder;
        vh.viewAllBtn.setOnClickListener(t -> onViewAllClicked(viewAll, t));
    }

    /**
     * Passes the ViewAll's ViewType ordinal as the "viewType" extra, so the receiving activity
     * must read it against the same enum order.
     */
    private void onViewAllClicked(ViewAll viewAll, View t) {
        Intent intent = new Intent(activity, FriendsListActivity.class);
        intent.putExtra("viewType", viewAll.getType().ordinal());
        // Only the suggested, friends and request lists are logged; any other type still opens the
        // list, without a log.
        if (viewAll.getType() == ViewType.SUGGESTED_FRIENDS)
            activity.trackSeeAll("suggested_friends");
        else if (viewAll.getType() == ViewType.FRIENDS)
            activity.trackSeeAll("friends");
        else if (viewAll.getType() == ViewType.FRIEND_REQUESTS)
            activity.trackSeeAll("friend_requests");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Binds a friend found by search: name, circle-cropped avatar with an initials placeholder,
     * and a tap that opens the profile.
     */
    private void bindFriendSearch(RecyclerView.ViewHolder holder, int position) {
        Friend friend = (Friend) items.get(position);
        FriendSearchVH vh = (FriendSearchVH) holder;
        String userName = friend.getUserName();
        vh.friendName.setText(userName);

        Glide.with(activity).load(friend.getUserImageURL())
                .apply(new RequestOptions()
                        .transform(new CircleTransform(activity)).placeholder(new AvatarPlaceholder(userName))
                        .error(new AvatarPlaceholder(userName)))
                .into(vh.friendAvatar);
        holder.itemView.setOnClickListener(v -> onSearchFriendClicked(friend, v));
    }

    /**
     * Logs the tap under "friends", the same label as a plain friend row.
     */
    private void onSearchFriendClicked(Friend friend, View v) {
        activity.trackUsernameTapped("friends");
        PublicProfileDialog.create(friend.getUserUID())
                .setDismissCallback(this::refreshAfterSearchClick)
                .show(activity.getSupportFragmentManager(), "profile");
        if (FriendsPreviewFragment.searchActive)
            notifyPreviewChanged();
    }

    /**
     * Runs when the profile dialog is dismissed and asks the host to reload.
     */
    private void refreshAfterSearchClick() {
        if (dataCallback != null)
            dataCallback.onDataChanged();
    }

    /**
     * Binds a plain friend row; the stroke ring color was fixed when the holder was created, not
     * here.
     */
    private void bindFriend(RecyclerView.ViewHolder holder, int position) {
        Friend friend = (Friend) items.get(position);
        FriendsVH vh = (FriendsVH) holder;
        String userName = friend.getUserName();
        vh.friendName.setText(userName);

        Glide.with(activity).load(friend.getUserImageURL())
                .apply(new RequestOptions()
                        .transform(new CircleTransform(activity)).placeholder(new AvatarPlaceholder(userName))
                        .error(new AvatarPlaceholder(userName)))
                .into(vh.friendAvatar);
        holder.itemView.setOnClickListener(v -> onFriendClicked(friend, v));
    }

    /**
     * Opens the friend's profile; during a search the preview is notified right away, and
     * dismissal asks the host to reload.
     */
    private void onFriendClicked(Friend friend, View v) {
        activity.trackUsernameTapped("friends");
        PublicProfileDialog.create(friend.getUserUID())
                .setDismissCallback(this::refreshAfterFriendClick)
                .show(activity.getSupportFragmentManager(), "profile");
        if (FriendsPreviewFragment.searchActive)
            notifyPreviewChanged();
    }

    private void refreshAfterFriendClick() {
        if (dataCallback != null)
            dataCallback.onDataChanged();
    }

    /**
     * Collapses the view to scale 0 and grows it back to 1 over 120 ms with an accelerating curve,
     * after a random delay of 400 plus 0 to 799 ms, so between 400 and 1199 ms; rows bound
     * together therefore appear at different moments.
     */
    private void animateItemIn(View layout) {
        layout.clearAnimation();
        layout.setScaleX(0);
        layout.setScaleY(0);
        layout.animate().scaleY(1).scaleX(1).setStartDelay(new Random().nextInt(800) + 400).setInterpolator(new AccelerateInterpolator()).setDuration(120);
    }

    /**
     * Builds the horizontal friends strip again on each bind and sets whether the view-all button
     * shows.
     */
    @SuppressLint("InflateParams")
    private void bindFriendsGrid(RecyclerView.ViewHolder holder, int position) {
        FriendViewModel viewModel = (FriendViewModel) items.get(position);
        FriendsGridVH vh = (FriendsGridVH) holder;
        // The holder is recycled, so old cells must go first or each bind would add more.
        vh.friendsList.removeAllViews();
        vh.viewAll.setVisibility(viewModel.isShouldDisplayViewAll() ? View.VISIBLE : View.GONE);
        // More than 3 friends centers the cells; 3 or fewer aligns them to the start and centers
        // them vertically.
        vh.friendsList.setGravity(viewModel.getFriendList().size() > 3 ?
                Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL));

        for (Friend friend : viewModel.getFriendList()) {
            // Inflated with no parent, so the cell's layout params are set by hand just below.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.social_friends_grid_item, null);
            // Zero width with weight 1 gives every cell an equal share of the row: 4 friends get a
            // quarter each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.weight = 1.0f;
            layout.setLayoutParams(params);

            String userName = friend.getUserName();
            ((TextView) layout.findViewById(R.id.friend_grid_name)).setText(userName);
            // Same circle crop and initials placeholder as the other friend rows, loaded into the
            // cell's avatar view.
            Glide.with(activity).load(friend.getUserImageURL())
                    .apply(new RequestOptions()
                            .transform(new CircleTransform(activity)).error(new AvatarPlaceholder(userName))
                            .placeholder(new AvatarPlaceholder(userName)))
                    .into((ImageView) layout.findViewById(R.id.friend_grid_avatar));
            // Each cell captures its own friend for the profile dialog.
            layout.setOnClickListener(v -> onGridFriendClicked(friend, v));
            vh.friendsList.addView(layout);
        }

        // Always opens the full friends list, whatever the ViewAll items hold.
        vh.viewAll.setOnClickListener(this::onViewAllFriendsClicked);
    }

    /**
     * Unlike the other row taps, the preview here is notified only when the dialog is dismissed.
     */
    private void onGridFriendClicked(Friend friend, View v) {
        activity.trackUsernameTapped("friends");
        PublicProfileDialog.create(friend.getUserUID())
                .setDismissCallback(this::refreshAfterGridClick)
                .show(activity.getSupportFragmentManager(), "profile");
    }

    /**
     * During an active search notifies the preview, then asks the host to reload.
     */
    private void refreshAfterGridClick() {
        if (FriendsPreviewFragment.searchActive)
            notifyPreviewChanged();
        if (dataCallback != null)
            dataCallback.onDataChanged();
    }

    /**
     * Logs the "friends" see-all and opens the list with the FRIENDS ordinal as the "viewType"
     * extra.
     */
    private void onViewAllFriendsClicked(View t) {
        activity.trackSeeAll("friends");
        Intent intent = new Intent(activity, FriendsListActivity.class);
        intent.putExtra("viewType", ViewType.FRIENDS.ordinal());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Shows the header's title text.
     */
    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        Header header = (Header) items.get(position);
        HeaderVH vh = (HeaderVH) holder;
        vh.title.setText(header.getTitle());
    }

    /**
     * Binds a phone contact with an invite button whose colors and shimmer follow the progress
     * flag.
     */
    private void bindContact(RecyclerView.ViewHolder holder, int position) {
        Contact contact = (Contact) items.get(position);
        ContactsVH vh = (ContactsVH) holder;
        vh.contactName.setText(contact.getName());

        // In progress the button uses the pressed background and white text with shimmer;
        // otherwise the accent background, primary text and no shimmer.
        if (contact.isProgress()) {
            vh.action.setBackgroundResource(R.drawable.secondary_accent_pressed);
            vh.action.setTextColor(ContextCompat.getColor(activity, R.color.white));
            vh.contactProgress.startShimmerAnimation();
        } else {
            vh.action.setBackgroundResource(R.drawable.secondary_accent_button);
            vh.action.setTextColor(ContextCompat.getColor(activity, R.color.newPrimary));
            vh.contactProgress.stopShimmerAnimation();
        }
        // The label is always the invite text; progress changes only the styling.
        vh.action.setText(R.string.invite_social);

        // Only an error drawable is set and no placeholder, so the photo area holds no placeholder
        // while loading; a failed load shows initials from the contact name.
        Glide.with(activity).load(contact.getPhotoURI()).apply(new RequestOptions()
                .transform(new CircleTransform(activity))
                .error(new AvatarPlaceholder(contact.getName())))
                .into(vh.contactPhoto);

        // Captures this bind's contact and position for the invite.
        vh.action.setOnClickListener(v -> onContactInviteClicked(contact, position, v));
    }

    /**
     * Sends both the adapter position and the contact's index in the static contacts list; that
     * index counts the invite header at 0 and is -1 if the contact is not there, and it is used
     * only for the analytics log.
     */
    private void onContactInviteClicked(Contact contact, int position, View v) {
        inviteContacts(contact.getMobile(), position, FriendsPreviewFragment.contacts.indexOf(contact));
    }

    /**
     * Posting to the main looper defers the change until the current main-thread task finishes, so
     * the redraw does not run inside the caller's own work; it is called from click handlers and
     * from Rx callbacks already on the main thread.
     */
    private void setItemProgressLater(int position, boolean inProgress) {
        new Handler(Looper.getMainLooper()).post(() -> updateItemProgress(position, inProgress));
    }

    /**
     * Changes the item's progress flag and redraws that row.
     */
    private void updateItemProgress(int position, boolean inProgress) {
        try {
            // A position that no longer exists, for example 5 when the list has shrunk to 3 items,
            // makes get throw IndexOutOfBoundsException and the whole list is redrawn instead.
            items.get(position).setProgress(inProgress);
            notifyItemChanged(position);
        } catch (IndexOutOfBoundsException e) {
            notifyDataSetChanged();
        }
    }

    /**
     * Ends the accept, reject, add and cancel calls; a CompositeSubscription that has been
     * unsubscribed also unsubscribes anything added to it later, so calls started after this are
     * ended at once.
     */
    public void dispose() {
        subscriptions.unsubscribe();
    }

    /**
     * Counts every entry in items, headers and cards included.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sends the invite to the server without waiting for it, shows progress for a fixed delay,
     * then opens a chat app if its package is installed or the SMS app if not. The progress and
     * the message do not depend on the server answer, whose body is ignored and whose errors are
     * only printed.
     */
    private void inviteContacts(String contactMobile, int itemPosition, int itemPos) {
        ApiSingleton.instance().fetchUserApi()
                .flatMap(api -> inviteContactObservable(contactMobile, api))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendsAdapter::ignoreResponse, Throwable::printStackTrace);

        // Progress starts on a post, and the reset below is itself posted again through
        // setItemProgressLater, so the row shows progress for about 1200 ms.
        setItemProgressLater(itemPosition, true);
        try {
            // new Handler() uses the calling thread's looper, which is the main thread when this
            // runs from the invite button's click.
            new Handler().postDelayed(() -> resetItemProgress(itemPosition), 1200);
        } catch (IllegalStateException e) {
            // Worst case scenario, it stays in loading state until dataset changes
        }

        // Either channel logs the same contact index; only the channel label differs.
        if (LocoApplication.getInstance().isPackageInstalled("com.whatsapp")) {
            sendWhatsApp(contactMobile);
            activity.trackInviteContact("Whatsapp", itemPos);
        } else {
            sendSms(contactMobile);
            activity.trackInviteContact("Sms", itemPos);
        }
        // During an active search the preview is notified and the static searchReset flag is
        // raised.
        if (FriendsPreviewFragment.searchActive) {
            notifyPreviewChanged();
            FriendsPreviewFragment.searchReset = true;
        }
    }

    /**
     * Wraps the mobile number as the body of the invite call.
     */
    private static Observable<JsonObject> inviteContactObservable(String contactMobile, UserApi api) {
        return api.inviteContact(new InviteRequestModel(contactMobile));
    }

    /**
     * Posts the progress flag back to false for that position.
     */
    private void resetItemProgress(int position) {
        setItemProgressLater(position, false);
    }

    /**
     * An smsto: URI with ACTION_SENDTO addresses the number, and "sms_body" fills in the invite
     * message from preferences; if no app handles it, ActivityNotFoundException is caught and
     * nothing happens.
     */
    private void sendSms(String contactMobile) {
        try {
            Uri numberUri = Uri.parse("smsto:" + contactMobile);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, numberUri);
            smsIntent.putExtra("sms_body", LocoApplication.getInstance()
                    .getPreferences().getInviteMessage().get());
            activity.startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Shares the invite text as plain text aimed at the chat app package checked in
     * inviteContacts, with a "jid" extra that addresses the trimmed number. Any failure while
     * trimming or starting the activity is caught and ignored, so the user sees nothing.
     */
    private void sendWhatsApp(String skedMobile) {
        try {
            String trimmedMobile = trimPhoneNumber(skedMobile);
            Log.d("Whatsapp", "Original Number : " + skedMobile + " and TrimmedNumber  : " + trimmedMobile);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, LocoApplication.getInstance()
                    .getPreferences().getInviteMessage().get());
            // The number is joined to a fixed domain suffix; for example "0 12-345" is trimmed to
            // "12345" before the suffix is added.
            intent.putExtra("jid", trimmedMobile + "@s.whatsapp.net");
            // setPackage restricts the intent to that one app, so no chooser appears; if it cannot
            // be resolved, ActivityNotFoundException is caught above.
            intent.setPackage("com.whatsapp");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        } catch (ArrayIndexOutOfBoundsException e) {

        } catch (NullPointerException e) {

        } catch (PatternSyntaxException e) {

        }
    }

    // Keeps only digits and drops a single leading zero
    private String trimPhoneNumber(String skedMobile) throws ArrayIndexOutOfBoundsException,
            NullPointerException, PatternSyntaxException {
        // Examples: "0 12-345" becomes "012345" and then "12345"; "+44 12" becomes "4412" with
        // nothing dropped; "0012" loses only one zero and becomes "012". Input with no digits
        // gives an empty string, and null throws NullPointerException, which sendWhatsApp catches.
        String regex = "[\\D]";
        String trimmedNumber = skedMobile.replaceAll(regex, "");
        if (trimmedNumber.startsWith("0")) {
            trimmedNumber = trimmedNumber.substring(1, trimmedNumber.length());
        }

        return trimmedNumber;
    }

    /**
     * Does nothing when no DataCallback was given.
     */
    private void notifyPreviewChanged() {
        if (dataCallback != null)
            dataCallback.onPreviewChanged();
    }

    /**
     * Success handler for the invite call; the response body is discarded.
     */
    private static void ignoreResponse(JsonObject response) { }

    class ContactsVH extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_loco_name) TextView contactName;
        @BindView(R.id.contact_loco_avatar) ImageView contactPhoto;
        @BindView(R.id.social_loco_contact_action_btn) Button action;
        @BindView(R.id.shimmer_contact) ShimmerLayout contactProgress;

        ContactsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HeaderVH extends RecyclerView.ViewHolder {
        @BindView(R.id.social_friends_header_title) TextView title;

        HeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a friend row plus its own copy of the stroke background.
     */
    class FriendsVH extends RecyclerView.ViewHolder {
        @BindView(R.id.friend_name) TextView friendName;
        @BindView(R.id.friend_avatar) ImageView friendAvatar;
        @BindView(R.id.stroke_view) RelativeLayout strokeView;
        GradientDrawable strokeDrawable;

        FriendsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Assumes the stroke container's background is a GradientDrawable or absent; a null
            // background skips the coloring.
            strokeDrawable = (GradientDrawable)strokeView.getBackground();
            if (strokeDrawable != null) {
                // mutate() gives this holder its own drawable state, so coloring one row does not
                // recolor others that share the same background resource.
                strokeDrawable = (GradientDrawable) strokeDrawable.mutate();
                // The color is picked once per holder, not per friend, so a recycled holder keeps
                // its color when it is bound to another friend.
                strokeDrawable.setColor(ContextCompat.getColor(activity,
                        strokeColors[new Random().nextInt(strokeColors.length)]));
            }
        }
    }

    /**
     * Holds the strip's view-all button and the LinearLayout that bindFriendsGrid fills with
     * friend cells.
     */
    class FriendsGridVH extends RecyclerView.ViewHolder {
        @BindView(R.id.social_friends_view_all) Button viewAll;
        @BindView(R.id.social_friends_list) LinearLayout friendsList;

        FriendsGridVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewAllVH extends RecyclerView.ViewHolder {
        @BindView(R.id.social_view_all_action_btn) Button viewAllBtn;

        ViewAllVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a suggested friend row; action is a LocoButton because its text alignment is switched
     * in bindSuggestedFriend.
     */
    class SuggestedFriendsVH extends RecyclerView.ViewHolder {
        @BindView(R.id.social_loco_friend_action_btn) LocoButton action;
        @BindView(R.id.friend_loco_name) TextView contactName;
        @BindView(R.id.friend_loco_avatar) ImageView contactPhoto;
        @BindView(R.id.shimmer_suggested) ShimmerLayout progress;

        SuggestedFriendsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FriendSearchVH extends RecyclerView.ViewHolder {
        @BindView(R.id.friend_search_loco_name) TextView friendName;
        @BindView(R.id.friend_search_loco_avatar) ImageView friendAvatar;

        FriendSearchVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a friend request row; the accept and decline controls are LocoTextViews that act as
     * buttons.
     */
    class RequestVH extends RecyclerView.ViewHolder {
        @BindView(R.id.request_friend_name) TextView userName;
        @BindView(R.id.request_friend_avatar) ImageView userPhoto;
        @BindView(R.id.social_friends_accept_btn) LocoTextView acceptBtn;
        @BindView(R.id.social_friends_reject_btn) LocoTextView declineBtn;
        @BindView(R.id.shimmer_request) ShimmerLayout progress;

        RequestVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class PermissionVH extends RecyclerView.ViewHolder {
        @BindView(R.id.social_import_contact_btn) Button importContactBtn;
        @BindView(R.id.social_graphic_layout) LinearLayout graphicLayout;
        @BindView(R.id.retrive_contacts_layout) LinearLayout contactProgress;
        @BindView(R.id.contacts_upload_progress) ProgressBar progress;

        PermissionVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Recolors the indeterminate spinner with SRC_IN, which keeps the drawable's shape and
            // replaces its color.
            progress.getIndeterminateDrawable()
                    .setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Holds the search status row; the spinner is recolored the same way as in PermissionVH.
     */
    class SearchVH extends RecyclerView.ViewHolder {
        @BindView(R.id.search_loading) ProgressBar progress;
        @BindView(R.id.search_no_results) TextView noResults;

        SearchVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            progress.getIndeterminateDrawable()
                    .setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * onAccepted receives the adapter position captured when the row was bound; onError receives
     * the network failure.
     */
    public interface RequestCallback {
        void onAccepted(int position);
        void onError(Throwable err);
    }

    /**
     * onImportRequested asks the host to begin the import, which the adapter never starts by
     * itself; onContactsListUpdated follows the swap of the card for contacts; onPreviewChanged
     * fires when an action happens during an active search; onDataChanged follows a successful
     * accept or reject and the closing of a profile dialog.
     */
    public interface DataCallback {
        void onImportRequested();
        void onContactsListUpdated();
        void onPreviewChanged();
        void onDataChanged();
    }

    /**
     * Lets the host load more items before the user reaches the end of the list.
     */
    public interface EndCallback {
        void onReachedBottom();
    }
}
