/*
 * Shows one paged list of friends, suggested friends or friend requests, chosen by the viewType
 * intent extra. resetAndLoad rebuilds the adapter and paging state and fetches the first page. The
 * adapter's end callback pulls further pages through onLoadMore, and each response handler appends
 * rows and takes the next limit and offset from the server. Adapter callbacks remove accepted
 * requests or reload everything, and every request is held in one CompositeSubscription that is
 * cancelled on destroy.
 */
package com.obvirix.activities.social;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.LocoApplication;
import com.obvirix.adapters.social.FriendsAdapter;
import com.obvirix.models.social.BaseFriend;
import com.obvirix.models.social.FriendRequestsResponseModel;
import com.obvirix.models.social.FriendsResponseModel;
import com.obvirix.models.social.Header;
import com.obvirix.models.social.SuggestedFriendsResponseModel;
import com.obvirix.network.ApiSingleton;
import com.obvirix.ui.BaseActivity;
import com.showtimeapp.R;
import com.trello.rxlifecycle.ActivityEvent;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FriendsListActivity extends BaseActivity implements FriendsAdapter.DataCallback,
		FriendsAdapter.RequestCallback{

	@BindView(R.id.recycler_list) RecyclerView rvFriends;
	@BindView(R.id.list_progress) RotateLoading progress;
	@BindView(R.id.list_title) TextView title;

	@BindView(R.id.list_back_btn) ImageButton back;
	private List<BaseFriend> friends = new ArrayList<>();
	private FriendsAdapter adapter;
	private static List<BaseFriend> cachedFriends = new ArrayList<>();
	private CompositeSubscription subscriptions;
	private boolean loadingMore;
	/**
	 * Page window sent with each request; both are replaced from every successful response, so the
	 * server decides where the next page starts.
	 */
	private long limit = 20, offset = 0;
	private boolean suggestionsHeaderAdded;
	/**
	 * Ordinal of a FriendsAdapter.ViewType; it picks the title, the request and the column count.
	 */
	private int viewType;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		subscriptions = new CompositeSubscription();
		viewType = getIntent().getIntExtra("viewType", FriendsAdapter.ViewType.FRIENDS.ordinal());

		// Any value other than FRIENDS or FRIEND_REQUESTS, including SUGGESTED_FRIENDS, gets the
		// contacts title.
		title.setText(viewType == FriendsAdapter.ViewType.FRIENDS.ordinal() ? getString(R.string.social_friends) :
				viewType == FriendsAdapter.ViewType.FRIEND_REQUESTS.ordinal() ? getString(R.string.header_friend_requests) :
						getString(R.string.contacts));

		resetAndLoad();

	}

	private void resetAndLoad() {
		suggestionsHeaderAdded = false;
		friends.clear();
		// Friends are laid out three per row; suggestions and requests use one column.
		rvFriends.setLayoutManager(new GridLayoutManager(this,
				viewType == FriendsAdapter.ViewType.FRIENDS.ordinal() ? 3 : 1));
		adapter = new FriendsAdapter(this, friends, this, this);
		rvFriends.setAdapter(adapter);
		resetPaging();
		progress.start();

		fetchPage();
	}

	@Override protected Screen getScreen() {
		return Screen.FRIENDS_LIST;
	}

	private void resetPaging() {
		limit = 20;
		offset = 0;
		// Re-registered on every reset because resetAndLoad builds a new adapter each time.
		adapter.setEndCallback(this::onLoadMore);
	}

	private void onLoadMore() {
		// Drops end-of-list signals while a page is in flight, so reaching the end repeatedly
		// starts only one request.
		if (!loadingMore) {
			loadingMore = true;
			fetchPage();
		}
	}

	private void fetchPage() {
		// An offset of -1 marks the end of the list
		if (offset == -1) {
			return;
		}

		// Set here too so the first page, started by resetAndLoad and not by onLoadMore, also
		// blocks onLoadMore until a response or error arrives.
		loadingMore = true;
		if (viewType == FriendsAdapter.ViewType.FRIENDS.ordinal()) {
			Log.d("FriendsList", "loading friends ...");
			// Only this request is also bound to the DESTROY lifecycle event; all three are added
			// to subscriptions, which onDestroy cancels.
			subscriptions.add(ApiSingleton.instance()
					.fetchSLApi()
					.getFriends(limit, offset)
					.compose(bindUntilEvent(ActivityEvent.DESTROY))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::onFriendsLoaded, this::onFriendsError));
		} else if (viewType == FriendsAdapter.ViewType.SUGGESTED_FRIENDS.ordinal()) {
			Log.d("FriendsList", "loading suggested friends ...");
			subscriptions.add(ApiSingleton.instance()
					.fetchSLApi()
					.getSuggestedFriends(limit, offset)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::onSuggestedLoaded, this::onSuggestedError));
		} else if (viewType == FriendsAdapter.ViewType.FRIEND_REQUESTS.ordinal()) {
			Log.d("FriendsList", "loading friend requests ...");
			subscriptions.add(ApiSingleton.instance()
					.fetchSLApi()
					.getFriendRequests(limit, offset)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::onRequestsLoaded, this::onRequestsError));
		}

	}

	private void onFriendsLoaded(FriendsResponseModel response) {
		dismissProgressDialog();
		Log.d("FriendsList", "Friends - " + response.getFriends().size());
		limit = response.getLimit();
		offset = response.getOffset();

		Log.d("FriendsList", "Next URL - " + response.getNextUrl() + "  and offset - " + offset);

		// Inserted rows start after the existing ones, e.g. with 20 rows held and 15 friends
		// returned, positions 20 to 34 are announced.
		int startPosition = friends.size();
		friends.addAll(response.getFriends());
		adapter.notifyItemRangeInserted(startPosition, response.getFriends().size());

		loadingMore = false;
	}

	private void onFriendsError(Throwable throwable) {
		dismissProgressDialog();
		// Errors keep limit and offset, so the next end callback retries the same page once
		// loadingMore is cleared.
		loadingMore = false;
		Log.d("FriendsList", "error - " + throwable.getMessage());
	}

	private void onSuggestedLoaded(SuggestedFriendsResponseModel response) {

		Log.d("FriendsList", "suggested Friends - " + response.getSuggestedFriends().size());

		dismissProgressDialog();
		limit = response.getLimit();
		offset = response.getOffset();

		int startPosition = friends.size();
		// The header goes in once, before the first page; counting the range as size minus
		// startPosition includes it, e.g. a first page of 10 suggestions announces 11 rows from
		// position 0.
		if (!suggestionsHeaderAdded) {
			suggestionsHeaderAdded = true;
			friends.add(new Header(getString(R.string.suggestions)));
		}
		friends.addAll(response.getSuggestedFriends());
		adapter.notifyItemRangeInserted(startPosition, friends.size() - startPosition);

		loadingMore = false;
	}

	private void onSuggestedError(Throwable throwable) {
		dismissProgressDialog();
		loadingMore = false;
		Log.d("FriendsList", "error - " + throwable.getMessage());
	}

	private void onRequestsLoaded(FriendRequestsResponseModel response) {

		dismissProgressDialog();

		Log.d("FriendsList", "suggested Friends - " + response.getFriendRequests().size());
		limit = response.getLimit();
		offset = response.getOffset();

		Log.d("FriendsList", "Next URL - " + response.isNextURLAvailable() + " and offset - " + offset);

		friends.addAll(response.getFriendRequests());
		// Requests are appended, but the whole list is redrawn rather than announcing a range.
		adapter.notifyDataSetChanged();
		loadingMore = false;
	}

	private void onRequestsError(Throwable throwable) {
		dismissProgressDialog();
		loadingMore = false;
		Log.d("FriendsList", "error - " + throwable.getMessage());
	}

	@Override protected void onDestroy() {
		// Cancels pending requests before the activity is torn down, so their handlers no longer
		// run.
		subscriptions.unsubscribe();
		super.onDestroy();
	}

	public void dismissProgressDialog() {
		progress.stop();
		progress.setVisibility(View.GONE);
	}

	@OnClick(R.id.list_back_btn) public void onClick() {
		onBackPressed();
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}

	@Override public void onError(Throwable e) {

	}

	@Override public void onAccepted(int position) {
		// position indexes friends; removing the last entry closes the screen.
		friends.remove(position);
		adapter.notifyDataSetChanged();
		LocoApplication.getInstance().setAppActive(true);
		if (friends.size() == 0) {
			finish();
		}
	}

	@Override public void onImportRequested() {

	}

	@Override public void onContactsListUpdated() {

	}

	@Override public void onPreviewChanged() {

	}

	@Override public void onDataChanged() {
		// clear cancels in-flight requests but, unlike unsubscribe, leaves subscriptions able to
		// take the new ones that resetAndLoad starts.
		subscriptions.clear();
		resetAndLoad();
		LocoApplication.getInstance().setAppActive(true);
	}

	@Override public int getLayoutId() {
		return R.layout.activity_list_view;
	}
}
