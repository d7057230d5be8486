/*
 * Builds the friends preview screen: a single list with up to four sections, friend requests,
 * friends, suggestions and phone contacts, plus a search mode that swaps in a second adapter.
 * reloadAll resets per-section flags and starts one load per section, each an Rx request delivered
 * on the main thread. Each result handler fills its own list and calls markLoaded, which rebuilds
 * friendsList once requests, friends and suggestions are all done and appends contacts whenever
 * they arrive. Static fields keep the search state and the contact list across fragment instances.
 * All Rx subscriptions go into one CompositeSubscription that is dropped in onDestroyView.
 */
package com.obvirix.fragments.social;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.ApplicationHelper;
import com.obvirix.ContactManager;
import com.obvirix.LocoApplication;
import com.obvirix.activities.HomeActivity;
import com.obvirix.activities.social.FriendsFragment;
import com.obvirix.adapters.social.FriendsAdapter;
import com.obvirix.enums.social.SocialStatus;
import com.obvirix.events.NotificationEvent;
import com.obvirix.models.UserSelf;
import com.obvirix.models.social.BaseFriend;
import com.obvirix.models.social.Contact;
import com.obvirix.models.social.Friend;
import com.obvirix.models.social.FriendRequest;
import com.obvirix.models.social.FriendRequestsResponseModel;
import com.obvirix.models.social.FriendViewModel;
import com.obvirix.models.social.FriendsResponseModel;
import com.obvirix.models.social.Header;
import com.obvirix.models.social.Permission;
import com.obvirix.models.social.SearchHolder;
import com.obvirix.models.social.SearchResponse;
import com.obvirix.models.social.SuggestedFriend;
import com.obvirix.models.social.SuggestedFriendsResponseModel;
import com.obvirix.models.social.ViewAll;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.MyErrorHandler;
import com.obvirix.ui.BaseActivity;
import com.showtimeapp.R;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FriendsPreviewFragment extends Fragment implements FriendsAdapter.DataCallback {

    /**
     * Lets the host react to contacts: onPermissionNeeded fires when READ_CONTACTS is missing, and
     * onContactsUpdated fires after a sync or a contact load.
     */
    public interface ContactCallback {
        void onPermissionNeeded();

        void onContactsUpdated();
    }

    @BindView(R.id.social_friends_rv)
    RecyclerView friendsRV;

    @BindView(R.id.preview_progress)
    RotateLoading progress;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private FriendsAdapter friendsAdapter;

    private FriendsAdapter searchAdapter;

    private ContactCallback contactCallback;

    private HomeActivity activity;

    private CompositeSubscription subscriptions;
    /**
     * Backing list of friendsAdapter, in the order requests, friends model, suggestions, contacts;
     * it is rebuilt only in markLoaded.
     */
    private List<BaseFriend> friendsList = new ArrayList<>();

    private List<BaseFriend> searchList = new ArrayList<>();

    /**
     * Username hits (header plus rows or a placeholder) and contact hits, both kept as slices of
     * searchList so each can be removed and replaced on its own.
     */
    private List<BaseFriend> usernameResults = new ArrayList<>();
    private List<BaseFriend> contactResults = new ArrayList<>();

    /**
     * Per-section done flags; reloadAll clears all four, and markLoaded sets them on success and
     * on error alike.
     */
    private boolean requestsLoaded = false;

    private boolean contactsLoaded = false;

    private boolean friendsLoaded = false;

    private boolean suggestionsLoaded = false;

    private Timer searchTimer;

    /**
     * Holds up to four friends as a single list row; null when the fetch returned nothing or
     * failed, so no friends row is added.
     */
    private FriendViewModel friendsViewModel = null;

    private List<BaseFriend> friendRequestsList = new ArrayList<>();
    private List<BaseFriend> suggestedList = new ArrayList<>();

    /**
     * Static search state is shared by every instance and survives view recreation; onDataChanged
     * reads searchActive and searchQuery to re-run the current search.
     */
    public static String searchQuery = "";

    public static boolean searchReset = true;

    public static boolean searchActive = false;

    public static boolean searchNoResults = false;

    /**
     * Static contact cache: a header or a Permission row first, then Contact entries. It is reused
     * across reloads so contacts are not read from the device each time.
     */
    public static List<BaseFriend> contacts = new ArrayList<>();

    /**
     * Set once the three network sections have been merged; contacts only get re-appended after
     * this, and notification reloads are ignored until it is true.
     */
    private boolean allLoaded = false;

    /**
     * Static one-shot flag, so syncContacts starts an upload at most once per process, however
     * many instances call it.
     */
    public static boolean contactsSyncPending = true;

    /**
     * Set when the user leaves for the app settings screen and cleared again in onViewCreated.
     */
    public boolean openedSettings;

    /**
     * Reloads every section when a local "refreshFriends" broadcast arrives; it is registered only
     * between onStart and onStop.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && isAdded()) {
                reloadAll();

            }
        }
    };

    public FriendsPreviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity, or this cast throws; later calls such as
        // trackContactPermissionDialog and showErrorSnackbar depend on it.
        activity = (HomeActivity) context;
    }

    public void setContactCallback(ContactCallback callback) {
        contactCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_friends_preview, container, false);
    }

    @Override
    public void onImportRequested() {
        // Below API 23 the permission is granted at install, so import starts at once. Otherwise
        // it is requested with code 31, the code onRequestPermissionsResult looks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 31);

        } else {
            if (friendsAdapter != null)
                subscriptions.add(friendsAdapter.importContacts());
        }

    }

    /**
     * Explains why contact access is needed and offers the app settings screen, the only way left
     * to grant it once the system stops showing its own prompt.
     */
    private void showContactPermissionDialog() {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.allow_contact_permission)
                .setNegativeButton(R.string.cancel, FriendsPreviewFragment::dismissDialog)
                .setPositiveButton(R.string.ok, this::openAppSettings)
                .setCancelable(false)
                .create()
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent i = new Intent();
        // Marks the trip to settings before the settings activity starts.
        openedSettings = true;
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        startActivity(i);
    }

    @Override
    public void onDataChanged() {
        // During a search both the search results and the background sections are refreshed. If
        // search throws, the reload after it is skipped and the exception is dropped.
        if (searchActive) {
            try {
                search(searchQuery);
                reloadAll();
            } catch (Exception ex) {

            }
        } else {
            reloadAll();
        }
    }

    @Override
    public void onContactsListUpdated() {
        // Gives a pending contact upload a chance to start before the host is told that contacts
        // changed.
        syncContacts();
        if (contactCallback != null)
            contactCallback.onContactsUpdated();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Consumes the application-wide active flag, so each time it is set the data refreshes
        // once.
        if (LocoApplication.getInstance().isAppActive()) {
            LocoApplication.getInstance().setAppActive(false);
            onDataChanged();
        }

    }

    @Override
    public void onStart() {
        // Registration here and removal in onStop keep the receiver from firing while the fragment
        // is stopped.
        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, new IntentFilter("refreshFriends"));

        super.onStart();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);

        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the last entry of grantResults decides allowed, which is enough for the single
        // READ_CONTACTS request made with this code.
        if (requestCode == 31) {
            boolean allowed = false;
            for (int i = 0, len = permissions.length; i < len; i++) {
                allowed = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }

            if (allowed) {
                if (friendsAdapter != null) {
                    subscriptions.add(friendsAdapter.importContacts());
                }
                activity.trackContactPermissionDialog("accept");
            } else {
                // False after a denial usually means the system prompt will not show again, so the
                // settings dialog is offered instead.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    showContactPermissionDialog();
                }
                activity.trackContactPermissionDialog("deny");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        openedSettings = false;
        // Must exist before any reload, since every loader and the import call add their
        // subscription to it.
        subscriptions = new CompositeSubscription();
        friendsRV.setLayoutManager(new LinearLayoutManager(activity));

        friendsAdapter = new FriendsAdapter(activity, friendsList, this);
        // Both adapters share this fragment as callback; search swaps between them on the same
        // RecyclerView.
        searchAdapter = new FriendsAdapter(activity, searchList, this);
        friendsRV.setAdapter(friendsAdapter);
        BaseActivity.keyboardMove = true;
        searchActive = false;

        // A cached list with fewer than three rows, such as a header plus a placeholder, holds no
        // real contacts, so it is dropped and reloaded.
        if (contacts.size() < 3) {
            contacts.clear();
        }

        mSwipeRefreshLayout.setOnRefreshListener(this::onDataChanged);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // Posting defers the first refresh until the layout has been attached, so the refresh
        // spinner can show before loading starts.
        mSwipeRefreshLayout.post(() -> startRefresh());
        super.onViewCreated(view, savedInstanceState);
    }

    private void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        reloadAll();
    }

    @Subscribe
    public void onNotification(NotificationEvent event) {
        // Notifications arriving while a load is still running are ignored, so reloads do not
        // overlap.
        if (allLoaded)
            reloadAll();
    }

    /**
     * Clears all flags before starting loads, so markLoaded merges again only after this round's
     * requests, friends and suggestions have all finished.
     */
    public void reloadAll() {
        suggestionsLoaded = false;
        requestsLoaded = false;
        contactsLoaded = false;
        friendsLoaded = false;
        allLoaded = false;
        reloadContacts();
        loadFriendRequests();
        loadFriends();
        loadSuggestedFriends();
    }

    private void reloadContacts() {
        // Without permission the contact section becomes a single IDLE Permission row and counts
        // as loaded at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            contacts.clear();
            contacts.add(new Permission(Permission.State.IDLE));
            markLoaded(FriendsAdapter.ViewType.CONTACTS);

            if (contactCallback != null) {
                contactCallback.onPermissionNeeded();
            }
            return;
        }

        syncContacts();

        // When the cache already holds contacts, its first row is swapped for a fresh header and
        // no device read is done. A cache starting with a Permission row falls through to a full
        // load.
        if (contacts.size() > 0 && !(contacts.get(0) instanceof Permission)) {
            contacts.remove(0); // replace the leading entry with the header

            if (isAdded())
                contacts.add(0, new Header(getString(R.string.header_invite_contacts)));

            if (contactCallback != null)
                contactCallback.onContactsUpdated();

            markLoaded(FriendsAdapter.ViewType.CONTACTS);
            return;
        }

        // Reads contacts through ContactManager and handles the result on the main thread, because
        // onContactsLoaded changes lists bound to the adapter.
        Subscription contactSubscription =
                new ContactManager().loadContacts(activity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onContactsLoaded, this::onContactsError);

        subscriptions.add(contactSubscription);
    }

    private void onContactsLoaded(List<Contact> contactList) {

        if (getActivity() != null &&
                isAdded()) {
            if (contactCallback != null) {
                contactCallback.onContactsUpdated();
            }

            // Removes the old contact rows from the visible list before the cache is replaced, so
            // markLoaded does not leave stale rows behind.
            friendsList.removeAll(contacts);

            contacts.clear();

            contacts.add(new Header(getString(R.string.header_invite_contacts)));

            contacts.addAll(contactList);

            markLoaded(FriendsAdapter.ViewType.CONTACTS);

        }
    }

    private void onContactsError(Throwable e) {
        onLoadError(e, FriendsAdapter.ViewType.CONTACTS);
    }

    public void syncContacts() {
        UserSelf userObject = ApplicationHelper.getInstance().getCurrentUser();

        boolean importInitiated = userObject != null && userObject.socialStats != null && userObject.socialStats.is_upload_initiated;

        if (!importInitiated && contactsSyncPending) {
            contactsSyncPending = false;
            ContactManager manager = new ContactManager();

            manager.uploadContacts(activity);
        }
    }

    /**
     * Asks for 4 suggestions at offset 0; the handler shows at most 3.
     */
    public void loadSuggestedFriends() {
        Subscription suggestedSubscription =
                ApiSingleton.instance().fetchSLApi().getSuggestedFriends(4L, 0L).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSuggestedFriendsLoaded, this::onSuggestedFriendsError);
        subscriptions.add(suggestedSubscription);
    }

    /**
     * Example: 4 suggestions with limit 10 give a header, 3 rows and a ViewAll row; a limit of -1
     * leaves out ViewAll. An empty or null response leaves the list empty and still marks the
     * section done.
     */
    private void onSuggestedFriendsLoaded(SuggestedFriendsResponseModel responseModel) {
        if (getActivity() != null &&
                isAdded()) {
            suggestedList.clear();
            if (responseModel != null && responseModel.getSuggestedFriends() != null &&
                    responseModel.getSuggestedFriends().size() > 0) {
                suggestedList.add(0, new Header(getString(R.string.suggestions)));
                if (responseModel.getSuggestedFriends().size() > 3) {
                    responseModel.setSuggestedFriends(responseModel.getSuggestedFriends().subList(0, 3));
                }
                suggestedList.addAll(responseModel.getSuggestedFriends());
                if (responseModel.getLimit() != -1)
                    suggestedList.add(new ViewAll(FriendsAdapter.ViewType.SUGGESTED_FRIENDS));

            }
            markLoaded(FriendsAdapter.ViewType.SUGGESTED_FRIENDS);

        }
    }


    private void onSuggestedFriendsError(Throwable e) {
        onLoadError(e, FriendsAdapter.ViewType.SUGGESTED_FRIENDS);
    }


    public void loadFriends() {
        Subscription suggestedSubscription =
                ApiSingleton.instance().fetchSLApi()
                        .getFriends(5L, 0L).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onFriendsLoaded, this::onFriendsError);
        subscriptions.add(suggestedSubscription);
    }

    private void onFriendsLoaded(FriendsResponseModel responseModel) {
        if (getActivity() != null &&
                isAdded()) {
            // Example: 5 friends come back from a request for 5 and are cut to 4, then wrapped in
            // one view model; ViewAll is shown unless the limit is -1.
            if (responseModel != null && responseModel.getFriends() != null && responseModel.getFriends().size() > 0) {

                if (responseModel.getFriends().size() > 4) {
                    responseModel.setFriends(responseModel.getFriends().subList(0, 4));
                }

                friendsViewModel = new FriendViewModel(responseModel.getFriends());

                if (responseModel.getLimit() != -1)
                    friendsViewModel.setShouldDisplayViewAll(true);
            } else friendsViewModel = null;

            markLoaded(FriendsAdapter.ViewType.FRIENDS);
        }
    }

    private void onFriendsError(Throwable e) {
        friendsViewModel = null;
        onLoadError(e, FriendsAdapter.ViewType.FRIENDS);
    }


    public void loadFriendRequests() {
        Subscription suggestedSubscription =
                ApiSingleton.instance().fetchSLApi().getFriendRequests(4L, 0L).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onFriendRequestsLoaded, this::onFriendRequestsError);
        subscriptions.add(suggestedSubscription);
    }

    /**
     * Same shape as suggestions: a header, at most 3 requests, then ViewAll unless the limit is
     * -1.
     */
    private void onFriendRequestsLoaded(FriendRequestsResponseModel responseModel) {
        if (getActivity() != null &&
                isAdded()) {
            friendRequestsList.clear();
            if (responseModel != null && responseModel.getFriendRequests() != null &&
                    responseModel.getFriendRequests().size() > 0) {
                friendRequestsList.add(0, new Header(getString(R.string.header_friend_requests)));

                if (responseModel.getFriendRequests().size() > 3) {
                    responseModel.setFriendRequests(responseModel.getFriendRequests().subList(0, 3));
                }

                friendRequestsList.addAll(responseModel.getFriendRequests());

                if (responseModel.getLimit() != -1)
                    friendRequestsList.add(new ViewAll(FriendsAdapter.ViewType.FRIEND_REQUESTS));

            }
            markLoaded(FriendsAdapter.ViewType.FRIEND_REQUESTS);
        }
    }

    private void onFriendRequestsError(Throwable e) {
        onLoadError(e, FriendsAdapter.ViewType.FRIEND_REQUESTS);
    }

    /**
     * A non-empty query turns on search mode, disables pull-to-refresh and shows the search
     * adapter. An empty query restores the preview list and clears searchReset.
     */
    public void search(String query) throws NullPointerException, IllegalStateException {
        if (activity == null || activity.isFinishing()) return;

        if (query.length() > 0) {
            searchActive = true;
            mSwipeRefreshLayout.setEnabled(false);
            searchQuery = query;
            friendsRV.setAdapter(searchAdapter);

            searchList.removeAll(contactResults);

            contactResults.clear();

            // The first cached row is a header or a Permission row, so matching needs at least two
            // rows. Names match by case-insensitive substring, so "ann" finds "Joanna".
            if (contacts.size() > 1) {
                for (BaseFriend friend : contacts) {
                    if (friend instanceof Contact &&
                            ((Contact) friend).getName().toLowerCase().contains(query.toLowerCase())) {
                        contactResults.add(friend);
                    }
                }
            }

            // The header is added only when at least one contact matched.
            if (contactResults.size() >= 1) {
                contactResults.add(0, new Header(getString(R.string.header_search_contacts)));
            }

            searchList.addAll(contactResults);

            searchAdapter.notifyDataSetChanged();

            // Usernames are looked up only for queries longer than 3 characters: "anna" triggers a
            // lookup while "ann" cancels any pending one and removes earlier username rows.
            if (query.length() > 3)
                searchUsernames(query);
            else {
                if (searchTimer != null)
                    searchTimer.cancel();

                searchList.removeAll(usernameResults);

                searchAdapter.notifyDataSetChanged();
            }

        } else {
            mSwipeRefreshLayout.setEnabled(true);
            searchActive = false;
            searchReset = false;
            friendsRV.setAdapter(friendsAdapter);
        }
    }

    /**
     * Shows a header and a LOADING row at once, then fires the request 400 ms later. Each new call
     * cancels the previous timer, so fast typing yields one request.
     */
    private void searchUsernames(String query) {
        if (searchTimer != null)
            searchTimer.cancel();

        searchList.removeAll(usernameResults);

        usernameResults.clear();
        usernameResults.add(new Header(getString(R.string.header_username)));

        usernameResults.add(new SearchHolder(Permission.State.LOADING));
        // Username rows are inserted at index 0, so they appear above the contact matches.
        searchList.addAll(0, usernameResults);

        searchAdapter.notifyDataSetChanged();

        searchTimer = new Timer();

        // Debounce the username lookup by 400 ms
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Subscription subscription =
                        ApiSingleton.instance().fetchSLApi().fetchSearchResults(query).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onSearchResults, FriendsPreviewFragment.this::showSearchError);

                subscriptions.add(subscription);
            }

            // Replaces the loading rows with one row per result. An empty result sets
            // searchNoResults and shows the IDLE placeholder through showSearchError.
            private void onSearchResults(List<SearchResponse> searchResponses) {
                if (getActivity() == null ||
                        !isAdded()) {
                    return;
                }

                if (searchResponses != null && searchResponses.size() > 0) {
                    searchList.removeAll(usernameResults);

                    usernameResults.clear();

                    usernameResults.add(new Header(getString(R.string.header_username)));

                    for (SearchResponse response : searchResponses) {
                        BaseFriend searchFriend = toBaseFriend(response);

                        searchFriend.setSearchResult(true);

                        usernameResults.add(searchFriend);
                    }

                    searchList.addAll(0, usernameResults);

                    searchAdapter.notifyDataSetChanged();

                    searchNoResults = false;
                } else {
                    searchNoResults = true;
                    showSearchError(null);
                }
            }

        }, 400);
    }

    @Override
    public void onDestroyView() {
        if (friendsAdapter != null)
            friendsAdapter.dispose();

        if (searchTimer != null)
            searchTimer.cancel();

        // Ends every pending load, import and search request, so no handler touches the view after
        // it is destroyed.
        subscriptions.unsubscribe();
        super.onStop();
        super.onDestroyView();
    }

    /**
     * Used both for request failures and for empty results (called with null). It resets the
     * username slice to a header plus an IDLE placeholder.
     */
    private void showSearchError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }

        searchList.removeAll(usernameResults);

        usernameResults.clear();

        usernameResults.add(new Header(getString(R.string.header_username)));

        usernameResults.add(new SearchHolder(Permission.State.IDLE));

        searchList.addAll(0, usernameResults);

        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a search hit to the row type that matches its relation status. The username fills both
     * the full name and the user name.
     */
    private BaseFriend toBaseFriend(SearchResponse response) {
        int status = response.getStatus();

        BaseFriend baseFriend;

        // Sent and to-be-sent statuses become SuggestedFriend rows with the contact name also set,
        // REQUESTED becomes a FriendRequest, and any other status becomes a Friend.
        if (status == SocialStatus.FRIEND_REQUEST_SENT.getCode() ||
                status == SocialStatus.FRIEND_REQUEST_TOBE_SENT.getCode()) {
            SuggestedFriend suggestedFriend = new SuggestedFriend();

            suggestedFriend.setStatus(status);
            suggestedFriend.setUserUID(response.getUserUID());
            suggestedFriend.setFullName(response.getUserName());
            suggestedFriend.setContactName(response.getUserName());

            suggestedFriend.setUserName(response.getUserName());
            suggestedFriend.setUserImageURL(response.getUserImageURL());
            baseFriend = suggestedFriend;

        } else if (status == SocialStatus.REQUESTED.getCode()) {
            FriendRequest request = new FriendRequest();
            request.setStatus(status);
            request.setUserUID(response.getUserUID());
            request.setFullName(response.getUserName());
            request.setUserName(response.getUserName());
            request.setUserImageURL(response.getUserImageURL());
            baseFriend = request;
        } else {
            Friend friend = new Friend();
            friend.setStatus(status);
            friend.setUserUID(response.getUserUID());
            friend.setFullName(response.getUserName());
            friend.setUserName(response.getUserName());
            friend.setUserImageURL(response.getUserImageURL());
            baseFriend = friend;
        }

        return baseFriend;
    }

    @Override
    public void onPreviewChanged() {
        // Counts changes made from the preview in a static counter on FriendsFragment.
        FriendsFragment.actionsCount++;
    }

    /**
     * Marks the section done even on failure, so the merge and the spinner are not held up. Only
     * MyErrorHandler.Err errors show a snackbar.
     */
    private void onLoadError(Throwable e, FriendsAdapter.ViewType type) {
        if (getActivity() != null &&
                isAdded()) {
            e.printStackTrace();
            if (e instanceof MyErrorHandler.Err) {
                activity.showErrorSnackbar(((MyErrorHandler.Err) e).message);
            }
            markLoaded(type);
        }
    }

    /**
     * Records which section finished and merges lists when the set is complete. Contacts are not
     * needed for the first merge.
     */
    private void markLoaded(FriendsAdapter.ViewType type) {
        if (type == FriendsAdapter.ViewType.FRIENDS)
            friendsLoaded = true;
        else if (type == FriendsAdapter.ViewType.CONTACTS)
            contactsLoaded = true;
        else if (type == FriendsAdapter.ViewType.FRIEND_REQUESTS)
            requestsLoaded = true;
        else if (type == FriendsAdapter.ViewType.SUGGESTED_FRIENDS) {
            suggestionsLoaded = true;
        }

        // Runs once per reload round: as soon as requests, friends and suggestions are all done,
        // the spinners stop and friendsList is rebuilt in section order.
        if (!allLoaded &&
                (friendsLoaded &&
                        requestsLoaded &&
                        suggestionsLoaded)) {
            progress.stop();
            allLoaded = true;
            mSwipeRefreshLayout.setRefreshing(false);
            friendsList.clear();
            friendsList.addAll(friendRequestsList);
            if (friendsViewModel != null) {
                friendsList.add(friendsViewModel);
            }
            friendsList.addAll(suggestedList);

            // If contacts are not ready yet, the cache gets a header plus a LOADING row so the
            // section shows a placeholder; the later contact load replaces them.
            if (contacts.size() == 0) {
                contacts.add(new Header(getString(R.string.header_invite_contacts)));
                contacts.add(new Permission(Permission.State.LOADING));
                friendsList.addAll(contacts);
            }

            friendsAdapter.notifyDataSetChanged();
        }

        // Runs after the merge and on any later contact update: the contact rows are removed and
        // appended again, so the section stays last with no duplicates.
        if (contactsLoaded && allLoaded) {
            friendsList.removeAll(contacts);
            friendsList.addAll(contacts);
            friendsAdapter.notifyDataSetChanged();
        }
    }

}
