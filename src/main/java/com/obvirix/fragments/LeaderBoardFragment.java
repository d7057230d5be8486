/*
 * Shows one paged leaderboard list inside a pager, choosing the request kind from a flag read on
 * LeaderBoardMainFragment. setupList installs a fresh adapter on the infinite-scroll list and
 * triggers the first load. Each page request goes through fetchPage, which asks the API for ten
 * users at an offset and hands the result to onPageLoaded on the main thread. Pull-to-refresh,
 * becoming visible while the shared needsReload flag is set, and retry requests from a row all
 * rebuild the list through setupList. The parent callback is static, so it is shared by every
 * instance.
 */
package com.obvirix.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.activities.LeaderBoardMainFragment;
import com.obvirix.adapters.FastItemAdapterWithCache;
import com.obvirix.adapters.LeaderBoardItem;
import com.obvirix.adapters.LeaderBoardPagerAdapter;
import com.obvirix.models.Paginated;
import com.obvirix.models.User;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.views.InfiniteRecyclerView;
import com.showtimeapp.R;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LeaderBoardFragment extends com.obvirix.ui.BaseFragment {

    /**
     * Static, so each newInstance call replaces it for all existing instances as well; it is read
     * by the footer click and on each loaded page.
     */
    private static LeaderBoardPagerAdapter.ParentCallback parentCallback;
    BaseActivity activity;
    /**
     * Saved across state restoration, but onCreateView re-reads it from the arguments and falls
     * back to 0 when they are absent; mode 0 sends true in each request.
     */
    @State
    int mode = 0;
    @BindView(R.id.leaderBoard)
    InfiniteRecyclerView mRecyclerView;
    @BindView(R.id.add_more_footer)
    Button addMoreFriendsButton;
    @BindView(R.id.refresh_swipe_leaderboard)
    SwipeRefreshLayout refreshLayout;
    private Subscription subscription;

    /**
     * The mode goes into the argument bundle so it survives fragment re-creation; the callback is
     * kept only in the static field.
     */
    public static LeaderBoardFragment newInstance(int mode, LeaderBoardPagerAdapter.ParentCallback parentCallbackk) {
        LeaderBoardFragment f = new LeaderBoardFragment();

        Bundle args = new Bundle();
        args.putInt("mode", mode);
        parentCallback = parentCallbackk;
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.leader_board_fragment, container, false);
        ButterKnife.bind(this, root);
        final Bundle args = getArguments();
        mode = args != null ? args.getInt("mode", 0) : 0;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> refresh());
        }
        setupList();
        return root;
    }

    /**
     * Stops the spinner at once rather than waiting for the response, and cancels any in-flight
     * page request so its result cannot land in the rebuilt list.
     */
    private void refresh() {
        refreshLayout.setRefreshing(false);
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        mRecyclerView.reset();
        setupList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // needsReload is shared through LeaderBoardMainFragment and cleared here, so only the
        // first fragment to become visible after it is set reloads.
        if (isVisibleToUser && LeaderBoardMainFragment.needsReload) {
            LeaderBoardMainFragment.needsReload = false;
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }

            // The hint can arrive before the view exists, so the reset is skipped then; setupList
            // makes the same check.
            if (mRecyclerView != null) {
                mRecyclerView.reset();
            }
            setupList();
        }
    }

    @OnClick(R.id.add_more_footer)
    public void addMoreFriendsClick() {
        if (parentCallback != null) {
            parentCallback.onRefresh();
        }
    }

    public void setupList() {
        if (mRecyclerView != null) {

            // The flag is read once per setup and captured by the page loader, so a later change
            // takes effect only on the next setup.
            final boolean withFriends = LeaderBoardMainFragment.weeklyEnabled;
            if (addMoreFriendsButton != null) {
                addMoreFriendsButton.setVisibility(View.GONE);
            }

            FastItemAdapterWithCache<LeaderBoardItem> adapter = new FastItemAdapterWithCache<>();

            // A new adapter per setup drops the rows from any previous load; the list is reset
            // after it is attached.
            mRecyclerView.restoreAdapter(null, adapter);
            mRecyclerView.reset();

            mRecyclerView.setupInfiniteScroll(page -> fetchPage(withFriends, page), false, null);
            // Starts the first load through the page loader registered on the line above.
            mRecyclerView.onLoadMore(1);

        }
    }

    private void fetchPage(boolean withFriends, int currentPage) {
        Log.d("Leaderboard", "page number " + currentPage);
        // No request is made once the activity is gone; the subscription is kept so refresh and
        // visibility reloads can cancel it.
        if (isActivityAlive()) {
            subscription = ApiSingleton.instance()
                    .fetchUserApi()
                    .flatMap(api -> buildLeaderBoardRequest(withFriends, currentPage, api))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((paginated) -> onPageLoaded(currentPage, withFriends, paginated), e -> {
                        onFetchError(e);
                    });
        }
    }

    private Observable<Paginated<User>> buildLeaderBoardRequest(boolean withFriends, int currentPage, UserApi api) {
        // Ten results per page at offset currentPage*10, so page 2 asks for items 20 to 29;
        // withFriends selects "social" over "contests".
        return api.fetchLeaderBoard(withFriends ? "social" : "contests", mode == 0, 10, currentPage * 10);
    }

    private void onPageLoaded(int currentPage, boolean withFriends, Paginated paginated) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // The spinner is cleared even when the activity is gone, but no rows are built in that
        // case.
        if (!isActivityAlive()) {
            return;
        }
        List<User> userList = paginated.results;
        if(parentCallback !=null && paginated.meta != null) {
        parentCallback.onMetaLoaded(paginated.meta);
        }
        List<LeaderBoardItem> leaderBoardItems = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            // Ranks continue across pages: on page 2 the fourth user (i = 3) gets 2*10+3+1 = 24.
            leaderBoardItems.add(LeaderBoardItem.create(currentPage * 10 + i + 1, userList.get(i), mode, withFriends, false, getBaseActivity(), this::onRetryRequested));
        }

        // The footer shows only on page 0 of the friends board when it has fewer than two users;
        // for example, a single result makes it visible.
        addMoreFriendsButton.setVisibility(withFriends && currentPage == 0 && paginated.results.size() < 2 ? View.VISIBLE : View.GONE);
        mRecyclerView.onPageLoaded(paginated, leaderBoardItems, null, currentPage, false);
    }

    /**
     * Acts only in friends mode, and it also sets the shared reload flag, so the next fragment
     * made visible while the flag is still set rebuilds its list too.
     */
    private void onRetryRequested() {
        if (LeaderBoardMainFragment.weeklyEnabled) {
            LeaderBoardMainFragment.needsReload = true;
            reload();
        }
    }

    /**
     * Errors only stop the refresh spinner; the list keeps its current rows and no message is
     * shown.
     */
    private void onFetchError(Throwable e) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Unlike refresh, this leaves any in-flight subscription running while the list is rebuilt.
     */
    public void reload() {
        mRecyclerView.reset();
        setupList();
    }
}
