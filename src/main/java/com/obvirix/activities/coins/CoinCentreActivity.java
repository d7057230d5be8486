/*
 * Shows the user's coin or money balances, a paged transaction history and a horizontal strip of
 * reward-card images. Both tabs share one item list, one adapter and one offset cursor. Switching
 * tab resets the list to a loading placeholder, sets that tab's starting offset and fetches the
 * first page; the adapter's onReachedEnd callback then pulls further pages while isLoading is
 * false. Each page passes through buildTransactionItems, which inserts date headers and sets row
 * indicators. All network and balance subscriptions sit in one CompositeSubscription that
 * onDestroy clears.
 */
package com.obvirix.activities.coins;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.adapters.coins.TransactionLogAdapter;
import com.obvirix.models.UserSelf;
import com.obvirix.models.coins.RewardCardResponse;
import com.obvirix.models.coins.Transaction;
import com.obvirix.models.coins.TransactionEmptyItem;
import com.obvirix.models.coins.TransactionHeader;
import com.obvirix.models.coins.TransactionItem;
import com.obvirix.models.coins.TransactionLog;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.CoinApi;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.DateUtils;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CoinCentreActivity extends BaseActivity implements TransactionLogAdapter.EndCallBack {

    @BindView(R.id.rv_coin_center)
    RecyclerView coinRecyclerView;
    @BindView(R.id.current_icon)
    ImageView currentIcon;
    @BindView(R.id.total_icon)
    ImageView totalIcon;
    @BindView(R.id.reward_card_container)
    LinearLayout rewardCardContainer;
    @BindView(R.id.win_card_scroll_view)
    HorizontalScrollView winScrollView;
    @BindView(R.id.coin)
    LocoTextView coinButton;
    @BindView(R.id.money)
    LocoTextView moneyButton;
    @BindView(R.id.coin_center_current_value)
    LocoTextView currentValue;
    @BindView(R.id.coin_center_total_value)
    LocoTextView totalValue;
    @BindView(R.id.coin_center_appbar)
    AppBarLayout appBarLayout;

    private TransactionLogAdapter transactionAdapter;

    /**
     * Backing list handed to the adapter, so every change here needs a matching notify call; it
     * holds headers and transactions, or a single TransactionEmptyItem placeholder.
     */
    private List<TransactionItem> transactionItems = new ArrayList<>();
    /**
     * Chooses which API onReachedEnd pages through and whether balance-stream updates reach the
     * text views.
     */
    private boolean isCoinTab = true;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Subscription balanceSubscription;
    private Subscription transactionSubscription;
    /**
     * Paging cursor sent as-is to the API. Successful pages replace it with the log's offset, and
     * a null offset stops further fetches. The coin tab starts it at "0", the money tab at "None".
     */
    private String offset = "None";
    private String pageSize = "20";
    /**
     * True while a request is in flight so onReachedEnd does not start a second one; each success
     * and error handler clears it.
     */
    private boolean isLoading = false;
    private boolean shouldAnimateOnExit = false;
    private UserSelf userSelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        shouldAnimateOnExit = getIntent().getBooleanExtra("shouldAnimateOnExit", false);
        setupViews();
    }

    private void fetchCoinTransactions() {
        // A null offset means no further page was reported, so nothing is requested.
        if (offset == null) {
            return;
        }

        isLoading = true;
        // The log call is chained after the API instance is obtained, so offset is read when
        // getCoinTransactions runs, not at this line.
        Observable<TransactionLog> loader = ApiSingleton.instance().fetchCoinApi().flatMap(this::getCoinTransactions);
        transactionSubscription = loader
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCoinLogLoaded,
                        this::onCoinLogError);
        // Kept separately so a tab switch can remove it from the composite set;
        // CompositeSubscription.remove also unsubscribes it.
        subscriptions.add(transactionSubscription);
    }

    private Observable<TransactionLog> getCoinTransactions(CoinApi api) {
        return api.getCoinsTransactionLog(offset, pageSize);
    }

    private void onCoinLogLoaded(TransactionLog log) {
        isLoading = false;
        // A lone TransactionEmptyItem is the loading or empty placeholder; it is removed before
        // real rows arrive.
        if (transactionItems.size() == 1 && transactionItems.get(0) instanceof TransactionEmptyItem) {
            transactionItems.clear();
            transactionAdapter.notifyDataSetChanged();
        }
        // An empty first page shows the no-transactions item and keeps the offset. Otherwise the
        // offset advances and the built rows are appended, which adds nothing when the page is
        // empty.
        if (log.getTransactions().size() == 0 && transactionItems.size() == 0) {
            // You have no logs header
            List<TransactionItem> items = new ArrayList<>();
            items.add(new TransactionEmptyItem(getString(R.string.empty_transactions), false));
            appendTransactions(items);
        } else {
            offset = log.getOffset();
            appendTransactions(buildTransactionItems(log));
        }
    }

    /**
     * On failure the placeholder becomes the empty-state item, while rows from earlier pages are
     * kept.
     */
    private void onCoinLogError(Throwable throwable) {
        isLoading = false;
        if (transactionItems.size() == 1 && transactionItems.get(0) instanceof TransactionEmptyItem) {
            transactionItems.clear();
            transactionAdapter.notifyDataSetChanged();
        }
        if (transactionItems.size() == 0) {
            // You have no logs header
            List<TransactionItem> items = new ArrayList<>();
            items.add(new TransactionEmptyItem(getString(R.string.empty_transactions), false));
            appendTransactions(items);
        }
    }

    /**
     * Money counterpart of fetchCoinTransactions, using the user API with the same offset and
     * pageSize.
     */
    private void fetchMoneyTransactions() {
        if (offset == null) {
            return;
        }

        isLoading = true;
        Observable<TransactionLog> loader = ApiSingleton.instance().fetchUserApi().flatMap(this::getMoneyTransactions);
        transactionSubscription = loader
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMoneyLogLoaded,
                        this::onMoneyLogError);
        subscriptions.add(transactionSubscription);
    }

    private Observable<TransactionLog> getMoneyTransactions(UserApi api) {
        return api.getMoneyTransactionLog(offset, pageSize);
    }

    private void onMoneyLogLoaded(TransactionLog log) {
        isLoading = false;
        if (transactionItems.size() == 1 && transactionItems.get(0) instanceof TransactionEmptyItem) {
            transactionItems.clear();
            transactionAdapter.notifyDataSetChanged();
        }
        if (log.getTransactions().size() == 0 && transactionItems.size() == 0) {
            // You have no logs header
            List<TransactionItem> items = new ArrayList<>();
            items.add(new TransactionEmptyItem(getString(R.string.empty_transactions), false));
            appendTransactions(items);
        } else {
            appendTransactions(buildTransactionItems(log));
            offset = log.getOffset();
        }
    }

    private void onMoneyLogError(Throwable throwable) {
        isLoading = false;
        if (transactionItems.size() == 1 && transactionItems.get(0) instanceof TransactionEmptyItem) {
            transactionItems.clear();
            transactionAdapter.notifyDataSetChanged();
        }
        if (transactionItems.size() == 0) {
            // You have no logs header
            List<TransactionItem> items = new ArrayList<>();
            items.add(new TransactionEmptyItem(getString(R.string.empty_transactions), false));
            appendTransactions(items);
        }
    }

    /**
     * Rebinds the current last row first, because buildTransactionItems may have changed its
     * indicator flag, then announces the inserted range. Example: 5 existing rows and 3 new ones
     * give notifyItemChanged(4) and notifyItemRangeInserted(5, 3).
     */
    private void appendTransactions(List<TransactionItem> transactionLogEntries) {
        if (transactionItems.size() > 0) {
            transactionAdapter.notifyItemChanged(transactionItems.size() - 1);
        }
        int position = transactionItems.size();
        transactionItems.addAll(transactionLogEntries);
        transactionAdapter.notifyItemRangeInserted(position, transactionLogEntries.size());
    }

    /**
     * Compares each transaction's day with the row before it: the list's last row for the first
     * transaction of a page, otherwise the prior transaction in the page. A day change adds a
     * header and clears the previous row's indicator, while the same day sets it. The page's last
     * transaction is always cleared. Example: days A, A, B give [header A, t1 on, t2 off, header
     * B, t3 off].
     */
    private List<TransactionItem> buildTransactionItems(TransactionLog log) {
        List<TransactionItem> items = new ArrayList<>();
        if (log == null || log.getTransactions().size() == 0) {
            return items;
        } else {
            for (int i = 0 ; i < log.getTransactions().size(); i++) {
                Transaction transaction = log.getTransactions().get(i);
                if (i == 0) {
                    if (transactionItems.size() > 0) {
                        // The last row is cast to Transaction. The load handlers clear a lone
                        // placeholder before this runs, and every built page ends with a
                        // transaction.
                        Transaction existingTransaction = (Transaction) transactionItems.get(transactionItems.size() - 1);
                        if (!DateUtils.isSameDay(transaction.getTime(), existingTransaction.getTime())) {
                            existingTransaction.setCanShowIndicator(false);
                            items.add(new TransactionHeader(transaction.getTime()));
                        }
                        else {
                            existingTransaction.setCanShowIndicator(true);
                        }
                    }
                    else {
                        items.add(new TransactionHeader(transaction.getTime()));
                    }
                } else {
                    Transaction existingTransaction = log.getTransactions().get(i - 1);
                    if (!DateUtils.isSameDay(transaction.getTime(), existingTransaction.getTime())) {
                        existingTransaction.setCanShowIndicator(false);
                        items.add(new TransactionHeader(transaction.getTime()));
                    }
                    else {
                        existingTransaction.setCanShowIndicator(true);
                    }
                }
                if (i == log.getTransactions().size() - 1) {
                    transaction.setCanShowIndicator(false);
                }
                items.add(transaction);
            }
            return items;
        }
    }

    /**
     * The adapter receives transactionItems itself, so notify calls elsewhere refer to this list;
     * the isCoins extra, defaulting to true, picks the first tab.
     */
    private void setupViews() {
        isCoinTab = true;
        coinRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        transactionAdapter = new TransactionLogAdapter(this, transactionItems);
        coinRecyclerView.setAdapter(transactionAdapter);

        loadRewardCards();
        // Read once here; the money tab shows its balances from this snapshot.
        userSelf = LocoApplication.getInstance().getPreferences().getUserSelf().get();

        if (getIntent().getBooleanExtra("isCoins", true)) {
            showCoinTab();
        } else {
            showMoneyTab();
        }
    }

    private void loadRewardCards() {
        // Reward cards load once regardless of tab; failures are only printed.
        Observable<RewardCardResponse> rewardCards = ApiSingleton.instance().fetchCoinApi().flatMap(CoinApi::getRewardCards);
        subscriptions.add(rewardCards
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRewardCards, Throwable::printStackTrace));
    }

    /**
     * Each URL becomes one inflated card whose image Glide loads. The container is emptied first
     * so a repeat call does not duplicate cards, while a null response or list leaves the existing
     * cards.
     */
    private void showRewardCards(RewardCardResponse response) {
        if (response == null) {
            return;
        }

        List<String> cards = response.getRewardCards();

        if (cards == null) {
            return;
        }

        rewardCardContainer.removeAllViews();

        for (int i = 0; i < cards.size(); i++) {
            View rewardCard = getLayoutInflater().inflate(R.layout.reward_card, rewardCardContainer, false);
            Glide.with(this)
                    .load(cards.get(i))
                    .into((ImageView) rewardCard.findViewById(R.id.reward_card_image));

            rewardCardContainer.addView(rewardCard);
        }
    }

    @Override
    protected Screen getScreen() {
        return Screen.COIN_CENTRE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_centre;
    }

    @OnClick(2131296439)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the launching intent asked for it, the exit uses a custom slide animation, set
        // right after super.onBackPressed.
        if (shouldAnimateOnExit)
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @OnClick(R.id.coin)
    public void onCoinClick() {
        trackTabChange("money", "coins");
        showCoinTab();
    }

    private void trackTabChange(String from, String to) {
        JSONObject trackMap = new JSONObject();
        try {
            trackMap.put("from", from);
            trackMap.put("to", to);
        } catch (JSONException ignore) {}

        ApplicationHelper.getInstance().logEvent("change_tab_coin_centre", trackMap);
    }

    @OnClick(R.id.money)
    public void onMoneyClick() {
        trackTabChange("coins", "money");
        showMoneyTab();
    }

    private void showCoinTab() {
        moneyButton.setBackgroundResource(R.drawable.inactive_right_tab);
        coinButton.setBackgroundResource(R.drawable.active_left_tab);

        // Shows the cached coin totals at once; the balance stream refreshes them later.
        setBalanceTexts(LocoApplication.getInstance().getTotalCoins(), LocoApplication.getInstance().getCoinBalance());

        isCoinTab = true;

        totalIcon.setPadding(0,0,0,0);
        totalIcon.setImageResource(R.drawable.coin);

        currentIcon.setPadding(0,0,0,0);
        currentIcon.setImageResource(R.drawable.coin);

        currentIcon.setColorFilter(null);
        totalIcon.setColorFilter(null);

        // Subscribes to balance updates only once across tab switches; updateBalances ignores
        // updates while the money tab is showing.
        if (balanceSubscription == null) {
            balanceSubscription = LocoApplication.getInstance().subscribeToBalance(this::updateBalances);
            subscriptions.add(balanceSubscription);
        }
        // Cancels any in-flight page request from the previous tab so its result cannot append to
        // the reset list.
        if (transactionSubscription != null) {
            subscriptions.remove(transactionSubscription);
        }
        transactionItems.clear();
        transactionItems.add(new TransactionEmptyItem(getString(R.string.fetch_transactions), true));
        transactionAdapter.notifyDataSetChanged();

        offset = "0";
        transactionAdapter.setCoinMode(true);
        fetchCoinTransactions();
    }

    /**
     * Argument order matters: (totalProfit, currentBalance) feeds the total and current fields
     * through setBalanceTexts.
     */
    private void updateBalances(long totalProfit, long currentBalance) {
        if (isCoinTab) {
            setBalanceTexts(totalProfit, currentBalance);
        }
    }

    private void setBalanceTexts(long rupees, long coins) {
        totalValue.setText(AndroidUtils.formatNumber(rupees));
        currentValue.setText(AndroidUtils.formatNumber(coins));
    }

    private void showMoneyTab() {
        moneyButton.setBackgroundResource(R.drawable.active_right_tab);
        coinButton.setBackgroundResource(R.drawable.inactive_left_tab);

        isCoinTab = false;

        totalIcon.setPadding(4,4,4,4);
        totalIcon.setImageResource(R.drawable.coin_rupee);

        currentIcon.setPadding(4,4,4,4);
        currentIcon.setImageResource(R.drawable.coin_rupee);

        currentIcon.setColorFilter(ContextCompat.getColor(this, R.color.secondaryLight));
        totalIcon.setColorFilter(ContextCompat.getColor(this, R.color.secondaryLight));

        if (userSelf != null) {
            // Amounts of zero or less show as "0"; positive ones get two decimals in English
            // formatting, so 12.5 becomes "12.50".
            String currentBalance = userSelf.total_earning > 0 ? String.format(Locale.ENGLISH, "%.2f", userSelf.total_earning) : "0";
            String totalBalance = userSelf.all_time_earning > 0 ? String.format(Locale.ENGLISH, "%.2f", userSelf.all_time_earning) : "0";

            currentValue.setText(currentBalance);
            totalValue.setText(totalBalance);
        }

        if (transactionSubscription != null) {
            subscriptions.remove(transactionSubscription);
        }

        transactionItems.clear();
        transactionItems.add(new TransactionEmptyItem(getString(R.string.fetch_transactions), true));
        transactionAdapter.notifyDataSetChanged();

        offset = "None";
        transactionAdapter.setCoinMode(false);
        fetchMoneyTransactions();
    }


    /**
     * The adapter calls this on reaching the list's end. isLoading is set before fetching, and a
     * fetch that returns early on a null offset leaves it true, so paging stops until a tab switch
     * fetches again.
     */
    @Override
    public void onReachedEnd() {
        if (!isLoading) {
            isLoading = true;
            if (isCoinTab) {
                fetchCoinTransactions();
            } else {
                fetchMoneyTransactions();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every held subscription, including the balance stream and pending
        // loads, so no callback reaches the destroyed views.
        subscriptions.clear();
    }
}
