/*
 * Shows a coin or money transaction history as one list of section headers, transaction rows and
 * an empty or loading row. The item's class picks the view type and holder, and each holder's bind
 * fills its views from the model. coinMode switches row icons, the reward image and paddings
 * between the two kinds of history. While binding, the adapter asks the hosting context, which
 * must implement EndCallBack, for more items as the user nears the end of the list.
 */
package com.obvirix.adapters.coins;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.models.coins.CoinTransactionType;
import com.obvirix.models.coins.MoneyTransactionType;
import com.obvirix.models.coins.Transaction;
import com.obvirix.models.coins.TransactionEmptyItem;
import com.obvirix.models.coins.TransactionHeader;
import com.obvirix.models.coins.TransactionItem;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionLogAdapter extends RecyclerView.Adapter {

    private List<TransactionItem> transactions;
    private Context context;
    private TransactionLogAdapter.EndCallBack callback;
    private LayoutInflater inflater;
    /**
     * Read on each row bind, so setCoinMode affects only rows bound after it is called; nothing
     * here tells the list to redraw.
     */
    private boolean coinMode = true;

    public interface EndCallBack {
        void onReachedEnd();
    }

    public TransactionLogAdapter(Context context, List<TransactionItem> transactions) {
        this.transactions = transactions;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException at construction if the context does not implement
        // EndCallBack.
        callback = (EndCallBack) context;
    }

    @Override
    public int getItemViewType(int position) {
        // Transactions map to 1 and headers to 0. Any other item gets -1 and the empty row, whose
        // bind expects a TransactionEmptyItem.
        return transactions.get(position) instanceof Transaction ? 1 : transactions.get(position) instanceof TransactionHeader ? 0 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new ItemVH(inflater.inflate(R.layout.transaction_item, parent, false)) :
                viewType == 0 ? new HeaderVH(inflater.inflate(R.layout.transaction_header, parent, false)) :
                        new EmptyVH(inflater.inflate(R.layout.transaction_empty_item, parent, false));
    }

    /**
     * The load-more call fires when the row five from the end is bound: with 30 items that is
     * position 25, and it fires again whenever that row is rebound. With fewer than five items the
     * target is negative and it never fires.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemVH) {
            Transaction transaction = (Transaction) transactions.get(position);
            // The last row hides its connector line by turning the flag off on the model itself.
            if (position == (transactions.size() - 1))
                transaction.setCanShowIndicator(false);
            ((ItemVH) holder).bind(transaction);
        } else if (holder instanceof HeaderVH)
            ((HeaderVH) holder).bind((TransactionHeader) transactions.get(position));
        else
            ((EmptyVH) holder).bind((TransactionEmptyItem) transactions.get(position));

        // Ask for more items shortly before the end of the list is shown
        if (callback != null && position == transactions.size() - 5)
            callback.onReachedEnd();
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public void setCoinMode(boolean coinMode) {
        this.coinMode = coinMode;
    }

    class HeaderVH extends RecyclerView.ViewHolder {

        @BindView(R.id.transaction_header)
        LocoTextView title;

        HeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(TransactionHeader header) {
            title.setText(header.title(context));
        }
    }

    class EmptyVH extends RecyclerView.ViewHolder {

        @BindView(R.id.transaction_progress)
        ProgressBar progress;

        @BindView(R.id.transaction_empty_message)
        LocoTextView emptyMessage;


        EmptyVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The spinner tint is set once when the holder is created, not on each bind.
            progress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        public void bind(TransactionEmptyItem emptyItem) {
            // The spinner shows only while loading, and the message is full white then and dimmed
            // white otherwise.
            progress.setVisibility(emptyItem.isProgress() ? View.VISIBLE : View.GONE);
            emptyMessage.setText(emptyItem.getMessage());
            emptyMessage.setTextColor(ContextCompat.getColor(context, emptyItem.isProgress() ? R.color.white : R.color.white70));
        }
    }

    class ItemVH extends RecyclerView.ViewHolder {

        @BindView(R.id.transaction_icon)
        ImageView icon;

        @BindView(R.id.transaction_mode_icon)
        ImageView modeIcon;

        @BindView(R.id.transaction_time)
        LocoTextView time;

        @BindView(R.id.transaction_message)
        LocoTextView message;

        @BindView(R.id.transaction_line)
        RelativeLayout line;

        @BindView(R.id.transaction_reward)
        ImageView transactionReward;


        ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Transaction transaction) {
            // Loads with the application context into the icon itself, so a load still pending
            // for a recycled row is cancelled and the placeholder and error images show.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(transaction.getImageUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.mascot).error(R.drawable.mascot))
                    .into(icon);
            // Coin types always show a tinted mode icon. Money types hide it when indication is -1
            // and leave the tint untouched when tint is -1.
            if (coinMode) {
                CoinTransactionType transactionType = CoinTransactionType.get(transaction.getTransactionType());
                modeIcon.setColorFilter(ContextCompat.getColor(context, transactionType.tint()));
                modeIcon.setImageResource(transactionType.indication());
            } else {
                MoneyTransactionType transactionType = MoneyTransactionType.get(transaction.getTransactionType());
                if (transactionType.indication() != -1) {
                    modeIcon.setVisibility(View.VISIBLE);
                    if (transactionType.tint() != -1)
                        modeIcon.setColorFilter(ContextCompat.getColor(context, transactionType.tint()));
                    modeIcon.setImageResource(transactionType.indication());
                } else
                    modeIcon.setVisibility(View.GONE);
            }
            // Times are epoch milliseconds shown on a 12-hour clock with English AM/PM, so 14:05
            // reads as 02:05 PM whatever the device language.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            time.setText(format.format(new Date(transaction.getTime())));
            message.setText(transaction.getMessage());
            line.setVisibility(transaction.canShowIndicator() ? View.VISIBLE : View.GONE);

            int padding = AndroidUtils.dpToPx(4.5F);
            int rewardPadding = coinMode ? 0 : AndroidUtils.dpToPx(4.5F);
            // In money mode the horizontal reward padding is 4 raw pixels, not dp, while the
            // vertical padding is 4.5 dp; coin mode uses no padding at all.
            int rewardPaddingGone = coinMode ? 0 : 4;
            transactionReward.setPadding(rewardPaddingGone, rewardPadding, rewardPaddingGone, rewardPadding);

            message.setPadding(0, padding, 0, padding);
            transactionReward.setImageResource(coinMode ? R.drawable.coin : R.drawable.coin_rupee);
            // A transparent filter leaves the coin drawn as is, while money mode tints the rupee
            // coin.
            transactionReward.setColorFilter(ContextCompat.getColor(context, coinMode ? R.color.transparent : R.color.secondaryLight));
        }
    }
}
