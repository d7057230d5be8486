/*
 * Shows a paged friends leaderboard, ranked by coins or by money and weekly or all-time, plus a
 * panel with the current user's own rank and value. reload resets the shared list, the adapter and
 * the paging offset, shows a header and placeholder rows, and calls fetchLeaderboard. Responses
 * arrive on the main thread in onLeaderboardLoaded, which swaps out the placeholders, appends rows
 * and registers an end-of-list callback that drives loadMore. The isLoading flag keeps loadMore
 * from starting a second request while one is pending, and a null offset stops paging. Toggling
 * the weekly switch or closing the self profile dialog triggers reload.
 */
package com.obvirix.activities.leaderboard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.ApplicationHelper;
import com.obvirix.adapters.leaderboard.LeaderboardAdapter;
import com.obvirix.fragments.social.PublicProfileDialog;
import com.obvirix.models.UserSelf;
import com.obvirix.models.leaderboard.BaseLeaderboardItem;
import com.obvirix.models.leaderboard.LeaderBoardResponse;
import com.obvirix.models.leaderboard.LeaderboardHeaderItem;
import com.obvirix.models.leaderboard.LeaderboardItem;
import com.obvirix.models.leaderboard.LeaderboardLoaderItem;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.SocialApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FriendLeaderboardActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set from the intent and from the switch, it picks 7 or 0 in each request and is passed to
     * the adapter.
     */
    private boolean isWeekly;
    /**
     * Chooses between the coin and money endpoints and decides which self value panel is shown.
     */
    private boolean isCoins;
    @BindView(R.id.coin_wrapper)
    RelativeLayout coinLayout;
    private LeaderboardAdapter adapter;
    @BindView(R.id.friends_self_details)
    FrameLayout friendsSelfLayout;
    @BindView(R.id.friends_weekly_header)
    LinearLayout friendsWeeklyHeader;
    /**
     * True while a request is pending, so the end-of-list callback cannot start overlapping
     * requests.
     */
    private boolean isLoading;
    /**
     * Records whether the friends header row is already in front of real data, so later pages do
     * not add it again.
     */
    private boolean headerAdded;
    /**
     * False while the list still holds placeholder rows; the first successful page removes them
     * and sets this flag.
     */
    private boolean hasData;
    @BindView(R.id.recycler_list)
    RecyclerView leaderboardRV;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.rank)
    TextView mRank;
    @BindView(R.id.username)
    TextView mUsername;
    @BindView(R.id.money_layout)
    RelativeLayout moneyLayout;
    @BindView(R.id.list_progress)
    RotateLoading progress;
    @BindView(R.id.coins_value)
    TextView selfCoinValue;
    @BindView(R.id.money_value)
    TextView selfMoneyValue;
    @BindView(R.id.list_title)
    TextView title;
    @BindView(R.id.friends_weekly_switch)
    SwitchCompat weeklySwitch;
    /**
     * Holds the in-flight request; it is cleared on reload and unsubscribed in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private List<BaseLeaderboardItem> items = new ArrayList<>();
    /**
     * Page size, sent as a string with each request.
     */
    private String limit = "20";
    // null once there are no more pages to load
    private String offset = "0";

    @Override
    protected BaseActivity.Screen getScreen() {
        return BaseActivity.Screen.FRIEND_LEADERBOARD;
    }

    // Clears the list, shows placeholder rows and loads the first page again
    private void reload() {
        // Unsubscribes any pending response from the previous mode so it cannot land in the new
        // list.
        subscriptions.clear();
        headerAdded = false;
        items.clear();
        hasData = false;
        offset = "0";
        // A fresh adapter is built each time because isCoins and isWeekly are fixed in its
        // constructor.
        leaderboardRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaderboardAdapter(this, items, isCoins, isWeekly, null);
        leaderboardRV.setAdapter(adapter);
        progress.start();
        items.add(new LeaderboardHeaderItem(getString(R.string.social_friends)));
        // Ten loader rows stand in for data until the first page arrives.
        for (int i = 0; i < 10; i++) {
            items.add(new LeaderboardLoaderItem());
        }
        adapter.notifyItemRangeInserted(0, 10);
        fetchLeaderboard();
    }

    private void setupLoadMore() {
        // The callback is installed once per adapter, and since reload replaces the adapter, each
        // new one gets its own.
        if (adapter.hasNoEndCallback()) {
            adapter.setEndCallback(() -> loadMore());
        }
    }

    private void loadMore() {
        // Skips the call while a page is pending, which guards against repeated end-of-list
        // triggers.
        if (!isLoading) {
            isLoading = true;
            fetchLeaderboard();
        }
    }

    private void fetchLeaderboard() {
        // A null offset means paging has ended, after a null response or a null next offset, so
        // nothing is requested.
        if (offset == null) {
            return;
        }
        isLoading = true;
        // The API object is obtained first, then the board request runs on the io scheduler and
        // its result is handled on the main thread.
        subscriptions.add(ApiSingleton.instance().fetchSocialApi().flatMap(api -> getLeaderboardObservable(api)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onLeaderboardLoaded(response), error -> {
            onLeaderboardError(error);
        }));
    }

    /**
     * Called inside flatMap once the API is available, so it reads the mode and offset as they
     * stand at that moment.
     */
    private Observable<LeaderBoardResponse> getLeaderboardObservable(SocialApi api) {
        // weekly boards are requested with 7, all-time boards with 0
        return isCoins ? api.getCoinsFriendsLeaderboard(isWeekly ? 7 : 0, limit, offset)
                : api.getMoneyFriendsLeaderboard(isWeekly ? 7 : 0, limit, offset);
    }

    private void onLeaderboardLoaded(LeaderBoardResponse response) {
        // The self panel is shown only when the response carries metadata; otherwise it is hidden.
        if (response != null && response.getMetaData() != null) {
            friendsSelfLayout.setVisibility(View.VISIBLE);
            showSelfData(response.getMetaData().getSelfData());
        } else {
            friendsSelfLayout.setVisibility(View.GONE);
        }
        isLoading = false;
        if (!hasData) {
            // drop the placeholder rows before showing real data
            int size = items.size();
            items.clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
        // A null response ends paging by nulling offset, so later fetches return early.
        if (response == null) {
            offset = null;
            return;
        }
        // The next offset comes from the server, and a null value here also ends paging.
        offset = response.getOffset();
        if (response.isValid()) {
            // size marks where the new rows start. For example, on a first page of 20 with an
            // empty list, size is 0, the header and 20 rows make 21 items, and rows 0 to 20 are
            // inserted.
            int size = items.size();
            if (!headerAdded) {
                headerAdded = true;
                items.add(new LeaderboardHeaderItem(getString(R.string.social_friends)));
            }
            items.addAll(response.getLeaderboardItems());
            offset = response.getOffset();
            if (adapter != null) {
                hasData = true;
                adapter.notifyItemRangeInserted(size, items.size() - size);
            }
            // Only a valid response installs the end callback, so an invalid first page leaves no
            // load-more trigger.
            setupLoadMore();
        }
    }

    private void onLeaderboardError(Throwable error) {
        // When the first page fails, the placeholders are removed and the list is left empty,
        // while rows from earlier pages are kept.
        if (!hasData) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Offset is left unchanged, so a later loadMore asks for the same page again.
        isLoading = false;
    }

    private void showSelfData(LeaderboardItem item) {
        if (item == null) {
            return;
        }
        mRank.setText(String.valueOf(item.getRank()));
        // Only the panel matching the board type is visible; coins get full number formatting and
        // money the short form.
        moneyLayout.setVisibility(isCoins ? View.GONE : View.VISIBLE);
        coinLayout.setVisibility(!isCoins ? View.GONE : View.VISIBLE);
        if (isCoins) {
            selfCoinValue.setText(AndroidUtils.formatNumber(item.getValue()));
        } else {
            selfMoneyValue.setText(AndroidUtils.formatShortNumber(item.getValue()));
        }
    }

    @OnClick(R.id.friends_self_details)
    public void selfProfileClick() {
        // Without a current user there is no uid to open, so the tap is ignored.
        UserSelf self = ApplicationHelper.getInstance().getCurrentUser();
        if (self == null) {
            return;
        }
        // Dismissing the profile dialog refetches the board from offset 0.
        PublicProfileDialog.create(self.uid).setDismissCallback(() -> reload())
                .show(getSupportFragmentManager(), "profile");
        trackUsernameTapped("self_profile");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        isLoading = false;
        // When the extras are absent, weekly defaults to false and coins to true.
        isWeekly = getIntent() != null && getIntent().getBooleanExtra("isWeekly", false);
        isCoins = getIntent() != null && getIntent().getBooleanExtra("isCoins", true);
        // set the initial state without triggering a reload
        weeklySwitch.setOnCheckedChangeListener(null);
        weeklySwitch.setChecked(isWeekly);
        weeklySwitch.setOnCheckedChangeListener(this);
        title.setText(getString(R.string.leaderboard));
        friendsWeeklyHeader.setVisibility(View.VISIBLE);
        // Name and avatar come from the local user, and rank shows a dash until a response
        // supplies it.
        UserSelf self = ApplicationHelper.getInstance().getCurrentUser();
        if (self != null) {
            mUsername.setText(self.username);
            if (!StringUtils.isNullOrEmpty(self.avatar)) {
                Glide.with(this).load(self.avatar)
                        .apply(new RequestOptions().placeholder(R.drawable.bg_profile_n).centerCrop()
                        .transform(new CircleTransform(this))).into(mAvatar);
            }
            mRank.setText("-");
        }
        friendsSelfLayout.setVisibility(View.VISIBLE);
        reload();
    }

    @OnClick(R.id.list_back_btn)
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Every toggle starts over from the first page in the new mode.
        isWeekly = isChecked;
        reload();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops pending requests from calling back into views of the destroyed
        // activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_view;
    }
}
