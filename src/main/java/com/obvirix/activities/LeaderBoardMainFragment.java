/*
 * Shows a leaderboard screen with a header for the signed-in user and a list that puts a friends
 * section above a paged global section. Each reset cancels pending requests and builds a fresh
 * item list and adapter. It then shows a friends header with loader rows and requests the friends
 * data. Success or failure of that request starts the first global page. Later global pages load
 * when the adapter reports its end, with nextOffset as the paging cursor. The tab and weekly
 * choices live in static fields and preferences, and every request builder reads them.
 */
package com.obvirix.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.activities.leaderboard.FriendLeaderboardActivity;
import com.obvirix.adapters.coins.TransactionLogAdapter;
import com.obvirix.adapters.leaderboard.LeaderboardAdapter;
import com.obvirix.fragments.BaseFragment;
import com.obvirix.fragments.social.PublicProfileDialog;
import com.obvirix.models.UserSelf;
import com.obvirix.models.leaderboard.BaseLeaderboardItem;
import com.obvirix.models.leaderboard.LeaderBoardResponse;
import com.obvirix.models.leaderboard.LeaderboardHeaderItem;
import com.obvirix.models.leaderboard.LeaderboardItem;
import com.obvirix.models.leaderboard.LeaderboardLoaderItem;
import com.obvirix.models.leaderboard.LeaderboardViewAllItem;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.SocialApi;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements EndCallBack so the adapter can ask for the next global page, and DismissCallback so
 * closing a profile dialog reloads the list.
 */
public class LeaderBoardMainFragment extends BaseFragment implements TransactionLogAdapter.EndCallBack, PublicProfileDialog.DismissCallback {

    @BindView(R.id.leaderBoard_rv)
    RecyclerView leaderBoardRV;

    @BindView(R.id.coins_tab)
    TextView coinTabButton;

    @BindView(R.id.rank)
    TextView mRank;
    @BindView(R.id.self_details)
    View mSelfDetails;

    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.username)
    TextView mUsername;

    @BindView(R.id.money_tab)
    TextView moneyTabButton;

    @BindView(R.id.money_value)
    TextView selfMoneyValue;

    @BindView(R.id.coins_value)
    TextView selfCoinValue;

    @BindView(R.id.money_layout)
    RelativeLayout moneyLayout;

    @BindView(R.id.coin_wrapper)
    RelativeLayout coinLayout;

    @BindView(R.id.weekly_switch)
    SwitchCompat weekSwitch;

    /**
     * True while a global page request is pending; onReachedEnd checks it so reaching the end
     * again does not start a second request for the same offset.
     */
    private boolean loadingMore;
    private LeaderboardAdapter adapter;
    /**
     * Paging cursor for the global list: "0" starts from the top, each global response replaces
     * it, and null means no more pages are requested.
     */
    private String nextOffset = "0";
    private String pageSize = "15";
    /**
     * Holds the live network subscriptions so a reset or view teardown can cancel them before a
     * stale response writes into the list.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Backs the adapter and is replaced on every reset; each change below is followed by a
     * matching notify call so the RecyclerView stays in step.
     */
    private List<BaseLeaderboardItem> items = new ArrayList<>();
    /**
     * Makes sure the "everyone" header is inserted once, just before the first global page.
     */
    private boolean everyoneHeaderAdded = false;
    /**
     * Keeps a second friends request from starting while one is still pending.
     */
    private boolean socialLoading = false;
    private HomeActivity homeActivity;
    /**
     * Static so the static fetchSocialLeaderboard can read them; selectedTab is 0 for coins and 1
     * for money, and with weeklyEnabled it shapes every request and adapter.
     */
    public static boolean weeklyEnabled;
    public static int selectedTab;
    public static boolean needsReload = false;

    private static String lastTab;

    private static String currentTab = "coins_tab";

    public static LeaderBoardMainFragment newInstance() {
        return new LeaderBoardMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_leader_board, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A cast: attaching this fragment to any activity other than HomeActivity throws
        // ClassCastException.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscriptions = new CompositeSubscription();
        UserSelf userSelf = ApplicationHelper.getInstance().getCurrentUser();
        if (userSelf != null) {
            mUsername.setText(userSelf.username);
            if (!StringUtils.isNullOrEmpty(userSelf.avatar)) {
                Glide.with(getActivity()).load(userSelf.avatar)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.bg_profile_n)
                                .centerCrop()
                                .transform(new CircleTransform(homeActivity))
                        ).into(mAvatar);
            }
            mRank.setText("-");
        }
        weeklyEnabled = LocoApplication.getInstance().getPreferences().getWeekly().get(false);
        needsReload = weeklyEnabled;
        // The stored tab is written as 1 just before it is read back, so the view opens on the
        // money tab here.
        LocoApplication.getInstance().getPreferences().getSelectedLeaderboardTab().set(1);
        selectedTab = LocoApplication.getInstance().getPreferences().getSelectedLeaderboardTab().get(1);
        weekSwitch.setChecked(weeklyEnabled);
        if (selectedTab == 0) {
            selectCoinsTab();
        } else {
            selectMoneyTab();
        }
        // Runs after the tab and switch are set, because the new adapter and both requests read
        // selectedTab and weeklyEnabled.
        resetLeaderboard();
    }

    private void logScreenView() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("last_7_days", weeklyEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationHelper.getInstance().logEvent("leaderboard_screen", jsonObject);
    }

    @OnClick(R.id.self_details)
    public void selfProfileClick() {
        UserSelf userSelf = ApplicationHelper.getInstance().getCurrentUser();
        if (userSelf == null) {
            return;
        }
        // Dismissing the dialog rebuilds the list, so changes made from the profile show on
        // return.
        PublicProfileDialog.create(userSelf.uid).setDismissCallback(this::resetLeaderboard).show(getChildFragmentManager(), "profile");
        homeActivity.trackUsernameTapped("self_profile");
    }

    @OnCheckedChanged(R.id.weekly_switch)
    public void onWeeklySwitched(CompoundButton view, boolean state) {
        // Saved so the next onViewCreated restores the switch to this state.
        LocoApplication.getInstance().getPreferences().getWeekly().set(state);
        weeklyEnabled = state;
        LeaderBoardMainFragment.needsReload = true;
        logWeeklyToggle();
        resetLeaderboard();
    }

    /**
     * Rank and earnings come from the stored user profile, and selfData only supplies the coin
     * value. A null selfData leaves the header unchanged. A rank of zero or less shows a hyphen,
     * so all_time_rank 0 prints "-" and 42 prints "42".
     */
    private void updateSelfRank(LeaderboardItem selfData) {
        if (selfData == null) {
            return;
        }
        UserSelf userSelf = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        int rank;
        if (weeklyEnabled) {
            rank = userSelf.this_week_rank;
        } else {
            rank = userSelf.all_time_rank;
        }
        mRank.setText(rank <= 0 ? getString(R.string.hyphen) : String.valueOf(rank));

        if (selectedTab == 0) {
            selfCoinValue.setText(AndroidUtils.formatNumber(selfData.getValue()));
        } else {
            double money;
            if (weeklyEnabled) {
                money = userSelf.this_week_earning;
            } else {
                money = userSelf.all_time_earning;
            }
            // A negative amount shows a hyphen; otherwise the cast drops the fraction, so 1234.9
            // is formatted as 1234.
            selfMoneyValue.setText(money < 0 ? getString(R.string.hyphen) : AndroidUtils.formatShortNumber((long) money));
        }
    }

    @OnClick(R.id.coins_tab)
    public void onCoinTabSelected() {
        selectCoinsTab();
        resetLeaderboard();
    }

    @OnClick(R.id.money_tab)
    public void onMoneyTabSelected() {
        selectMoneyTab();
        resetLeaderboard();
    }

    /**
     * Updates the field, the static index and the stored preference together, and shows the coin
     * value in place of the money value. It does not reload; callers that need a reload call
     * resetLeaderboard afterwards.
     */
    private void selectCoinsTab() {
        currentTab = "coins_tab";
        selectedTab = 0;
        LocoApplication.getInstance().getPreferences().getSelectedLeaderboardTab().set(0);
        coinTabButton.setBackgroundResource(R.drawable.active_left_tab);
        moneyTabButton.setBackgroundResource(R.drawable.inactive_right_tab);
        coinTabButton.setTextColor(Color.WHITE);
        moneyTabButton.setTextColor(Color.WHITE);
        moneyLayout.setVisibility(View.GONE);
        coinLayout.setVisibility(View.VISIBLE);
    }

    private void selectMoneyTab() {
        currentTab = "money_tab";
        selectedTab = 1;
        LocoApplication.getInstance().getPreferences().getSelectedLeaderboardTab().set(1);
        coinTabButton.setBackgroundResource(R.drawable.inactive_left_tab);
        moneyTabButton.setBackgroundResource(R.drawable.active_right_tab);
        moneyTabButton.setTextColor(Color.WHITE);
        coinTabButton.setTextColor(Color.WHITE);
        moneyLayout.setVisibility(View.VISIBLE);
        coinLayout.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded before the visibility check, so the stored tab is read even for hide calls or
        // before the fragment is added.
        lastTab = LocoApplication.getInstance().getPreferences().getSelectedLeaderboardTab().get(0) == 0
                ? "coins_tab" : "money_tab";
        // The pager can call this before the views are bound; the early return keeps the code
        // below from touching them then.
        if (!isVisibleToUser || !isAdded()) {
            return;
        }
        UserSelf userSelf = ApplicationHelper.getInstance().getCurrentUser();
        if (userSelf != null) {
            mUsername.setText(userSelf.username);
            if (!StringUtils.isNullOrEmpty(userSelf.avatar)) {
                Glide.with(getActivity()).load(userSelf.avatar)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.bg_profile_n)
                                .centerCrop()
                                .transform(new CircleTransform(homeActivity))
                        ).into(mAvatar);
            }
        }
        if (BaseActivity.leaderboardRefreshPending) {
            // Cleared before reloading, so one pending request leads to only one reload.
            BaseActivity.leaderboardRefreshPending = false;
            resetLeaderboard();
        }
        logScreenView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        needsReload = false;
    }

    private void logWeeklyToggle() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", weeklyEnabled ? "enabled" : "disabled");
            ApplicationHelper.getInstance().logEvent("change_last_7_days", jsonObject);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, subscriptions stays null until onViewCreated creates a new one.
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
    }

    @Override
    public void onReachedEnd() {
        if (!loadingMore) {
            loadingMore = true;
            loadGlobalLeaderboard();
        }
    }

    @Override
    public void onDismiss() {
        resetLeaderboard();
    }

    /**
     * A new adapter, not a cleared one, picks up the current tab and period flags. Pending
     * requests are cancelled first so a late response cannot land in the new list. The end
     * callback stays detached until the first global page arrives, so the loader rows cannot
     * trigger paging.
     */
    private void resetLeaderboard() {
        subscriptions.clear();
        socialLoading = false;
        items = new ArrayList<>();
        LeaderboardAdapter adapter = new LeaderboardAdapter(homeActivity, items, selectedTab == 0, weeklyEnabled, this);
        this.adapter = adapter;
        leaderBoardRV.setLayoutManager(new LinearLayoutManager(homeActivity));
        leaderBoardRV.setAdapter(this.adapter);
        loadingMore = false;
        pageSize = "15";
        everyoneHeaderAdded = false;
        this.adapter.setEndCallback(null);
        nextOffset = "0";
        // Paging state is reset above before this call, so the first global page after the friends
        // section asks for offset "0" with page size "15".
        loadSocialLeaderboard();
    }

    /**
     * Fills the list with a friends header and ten loader rows, eleven items in all, as
     * placeholders, then starts the friends request.
     */
    private void loadSocialLeaderboard() {
        items.add(new LeaderboardHeaderItem(getString(R.string.social_friends)));
        // Placeholder rows shown until the friends leaderboard arrives
        for (int i = 0; i < 10; i++) {
            items.add(new LeaderboardLoaderItem());
        }
        adapter.notifyItemRangeInserted(0, 10);
        // From resetLeaderboard this flag is already false, so the request always starts on that
        // path.
        if (socialLoading) {
            return;
        }
        socialLoading = true;

        this.subscriptions.add(this.createSocialObservable().subscribe(this::onSocialResponse, this::onSocialError));
    }

    /**
     * Replaces the placeholders with a header, at most three friends and a view-all row when the
     * response has an offset, then requests the global list below them. For example, seven friends
     * with an offset give header, three rows and view-all, five rows in all. A null or invalid
     * response leaves the list empty and requests no global page.
     */
    private void onSocialResponse(LeaderBoardResponse response) {
        if (response != null && response.getMetaData() != null) {
            updateSelfRank(response.getMetaData().getSelfData());
        }
        socialLoading = false;
        int oldSize = items.size();
        items.clear();
        adapter.notifyItemRangeRemoved(0, oldSize);
        if (response != null && response.isValid()) {
            // Zero after the clear, so the new rows are announced from the top of the list.
            int oldSize3 = items.size();
            items.add(new LeaderboardHeaderItem(getString(R.string.social_friends)));
            // Only the top three friends are listed here; the rest open in FriendLeaderboardActivity
            if (response.getLeaderboardItems().size() > 3) {
                items.addAll(response.getLeaderboardItems().subList(0, 3));
            } else {
                items.addAll(response.getLeaderboardItems());
            }
            if (response.getOffset() != null) {
                items.add(new LeaderboardViewAllItem(this::openFriendLeaderboard));
            }
            if (adapter != null) {
                adapter.notifyItemRangeInserted(oldSize3, items.size() - oldSize3);
            }
            loadGlobalLeaderboard();
        }
    }

    private void openFriendLeaderboard() {
        Intent intent = new Intent(homeActivity, FriendLeaderboardActivity.class);
        intent.putExtra("isCoins", selectedTab == 0);
        intent.putExtra("isWeekly", weeklyEnabled);
        startActivity(intent);
    }

    /**
     * Drops the placeholders and still loads the global list. The global response arrives later on
     * the main thread, so the list is still empty at the size check and the header shows hyphens.
     */
    private void onSocialError(Throwable throwable) {
        int oldSize = items.size();
        items.clear();
        adapter.notifyItemRangeRemoved(0, oldSize);
        socialLoading = false;
        loadGlobalLeaderboard();
        if (items.size() == 0) {
            mRank.setText("-");
            selfMoneyValue.setText("-");
            selfCoinValue.setText("-");
        }
    }

    /**
     * Resolves the social API, runs the request on the IO scheduler and delivers on the main
     * thread, where the list and views are changed.
     */
    private Observable<LeaderBoardResponse> createSocialObservable() {
        return ApiSingleton.instance().fetchSocialApi()
                .flatMap(LeaderBoardMainFragment::fetchSocialLeaderboard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // The first argument is the number of days to cover: 7 for the weekly view, 0 for all time
    private static Observable<LeaderBoardResponse> fetchSocialLeaderboard(SocialApi socialApi) {
        return selectedTab == 0 ? socialApi.getCoinsFriendsLeaderboard(weeklyEnabled ? 7 : 0, "4", "0")
                : socialApi.getMoneyFriendsLeaderboard(weeklyEnabled ? 7 : 0, "4", "0");
    }

    /**
     * A null offset means the last page has arrived. The flag is set before subscribing so
     * onReachedEnd does not send a second request.
     */
    private void loadGlobalLeaderboard() {
        if (nextOffset == null) {
            return;
        }
        loadingMore = true;
        this.subscriptions.add(this.createGlobalObservable().subscribe(this::onGlobalResponse, this::onGlobalError));
    }

    /**
     * Appends one global page under whatever is already listed. For example, with five friends
     * rows and a first page of fifteen, the header goes to index 5, the entries to 6 through 20,
     * and notify gets (5, 16). A null response sets nextOffset to null and leaves loadingMore
     * true, which ends paging.
     */
    private void onGlobalResponse(LeaderBoardResponse response) {
        if (response != null && response.getMetaData() != null) {
            updateSelfRank(response.getMetaData().getSelfData());
        }
        if (response == null) {
            nextOffset = null;
            return;
        }
        loadingMore = false;
        int lastSize = items.size();
        int toAdd = 0;
        // Stored even when the response is invalid; a null offset ends paging.
        nextOffset = response.getOffset();

        if (response.isValid()) {
            if (!everyoneHeaderAdded) {
                everyoneHeaderAdded = true;
                items.add(new LeaderboardHeaderItem(getString(R.string.everyone)));
                ++toAdd;
            }

            toAdd += response.getLeaderboardItems().size();
            items.addAll(response.getLeaderboardItems());
        }

        if (adapter != null) {
            adapter.notifyItemRangeInserted(lastSize, toAdd);
            // Attached only after the first page, so reaching the end of the list afterwards asks
            // for the next page.
            if (adapter.hasNoEndCallback()) {
                adapter.setEndCallback(this);
            }
        }
    }

    /**
     * Clears the flag but keeps nextOffset, so a later end-of-list event retries the same page.
     * The self header is blanked only when nothing is listed.
     */
    private void onGlobalError(Throwable throwable) {
        loadingMore = false;
        if (items.size() == 0) {
            mRank.setText("-");
            selfMoneyValue.setText("-");
            selfCoinValue.setText("-");
        }
    }

    private Observable<LeaderBoardResponse> createGlobalObservable() {
        // Same threading as the social request; fetchGlobalLeaderboard reads pageSize and
        // nextOffset at the moment the request is built.
        return ApiSingleton.instance().fetchUserApi()
                .flatMap(this::fetchGlobalLeaderboard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<LeaderBoardResponse> fetchGlobalLeaderboard(UserApi userApi) {
        // Passes 7 for the weekly view and 0 for all time, as the friends request does, with the
        // current page size and offset.
        return selectedTab == 0 ? userApi.getCoinsGlobalLeaderboard(weeklyEnabled ? 7 : 0, pageSize, nextOffset)
                : userApi.getMoneyGlobalLeaderboard(weeklyEnabled ? 7 : 0, pageSize, nextOffset);
    }
}
