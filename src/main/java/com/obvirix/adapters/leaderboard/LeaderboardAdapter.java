/*
 * Feeds a RecyclerView with a mixed list of leaderboard rows: ranked entries, section headers,
 * "see all" buttons and shimmering loaders. getItemViewType maps each item's class to a number
 * from 0 to 3, createHolder turns that number into the matching holder and layout, and bindHolder
 * passes the item to that holder's bind, so all three must use the same numbering. Entry rows show
 * either a coin or a money value depending on coinMode and open a profile dialog when tapped.
 * Binding the fifth-to-last position asks the end callback for more data.
 */
package com.obvirix.adapters.leaderboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.ApplicationHelper;
import com.obvirix.activities.LeaderBoardMainFragment;
import com.obvirix.adapters.coins.TransactionLogAdapter;
import com.obvirix.fragments.social.PublicProfileDialog;
import com.obvirix.models.leaderboard.BaseLeaderboardItem;
import com.obvirix.models.leaderboard.LeaderboardHeaderItem;
import com.obvirix.models.leaderboard.LeaderboardItem;
import com.obvirix.models.leaderboard.LeaderboardLoaderItem;
import com.obvirix.models.leaderboard.LeaderboardViewAllItem;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;
import java.util.Locale;

public class LeaderboardAdapter extends RecyclerView.Adapter{
    /**
     * Chooses the analytics page name sent when a username is tapped.
     */
    private  boolean weekly;
    private BaseActivity activity;
    private PublicProfileDialog.DismissCallback dismissCallback;
    /**
     * Notified when binding nears the end of the list; null turns that signal off.
     */
    private TransactionLogAdapter.EndCallBack endCallback;
    private List<BaseLeaderboardItem> items;
    /**
     * True shows the coin value formatted with formatNumber; false shows the money value formatted
     * with formatShortNumber.
     */
    private boolean coinMode;



    /**
     * Inner, not static, so bind can read coinMode, activity and the callbacks of the enclosing
     * adapter.
     */
    public class ItemViewHolder extends BaseViewHolder<LeaderboardItem> {
        @BindView(R.id.rank) TextView mRank;
        @BindView(R.id.username) TextView mUsername;
        @BindView(R.id.avatar) ImageView mImageView;
        @BindView(R.id.coins_value)TextView coinValue;
        @BindView(R.id.money_value)TextView moneyValue;
        @BindView(R.id.money_layout)View moneyLayout;
        @BindView(R.id.coin_layout)View coinLayout;

        private View rootView;

        ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ButterKnife.bind(this,rootView);
        }

        @Override
        public void bind(final LeaderboardItem item) {
            // Exactly one of the two value containers is visible, chosen by coinMode.
            moneyLayout.setVisibility(coinMode?View.GONE:View.VISIBLE);
            coinLayout.setVisibility(coinMode?View.VISIBLE:View.GONE);
            if(coinMode){
                coinValue.setText(AndroidUtils.formatNumber(item.getValue()));
            }else{
                moneyValue.setText(AndroidUtils.formatShortNumber(item.getValue()));
            }
            // Locale.ENGLISH keeps the rank in ASCII digits whatever the device locale.
            mRank.setText(String.format(Locale.ENGLISH,"%d",item.getRank()));
            rootView.setOnClickListener(view->onItemClicked(item,view));
            mUsername.setText(item.getUsername());
            if(!StringUtils.isNullOrEmpty(item.getAvatar())) {
                Glide.with(activity).load(item.getAvatar()).apply(new RequestOptions()
                         .placeholder(R.drawable.default_profile_pic)
                         .centerCrop()
                         .transform(new CircleTransform(activity))).into(mImageView);
            } else {
                // Clearing first cancels any Glide load still pending for this recycled ImageView,
                // so that load cannot later replace the default picture.
                Glide.with(activity).clear(mImageView);
                mImageView.setImageResource(R.drawable.default_profile_pic);
            }
        }
        private void onItemClicked(LeaderboardItem item, View view) {
            // Showing the dialog can throw IllegalStateException, for example once the activity
            // has saved its state; the tap is then dropped and trackUsernameTapped is skipped.
            try {
                if(activity != null) {
                    PublicProfileDialog.create(item.getUid())
                            .setDismissCallback(dismissCallback)
                            .show(activity.getSupportFragmentManager(),"profile");
                    activity.trackUsernameTapped(getPageName());
                }
            }catch (IllegalStateException e){
                // ignored
            }
        }

        private String getPageName() {
            return weekly?"week_leaderboard_page":"alltime_leaderboard_page";
        }

    }


    public class HeaderViewHolder extends BaseViewHolder<LeaderboardHeaderItem>{
        @BindView(R.id.social_friends_header_title)TextView header;
        HeaderViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this,rootView);
        }

        @Override
        public void bind(LeaderboardHeaderItem item) {
            header.setText(item.getTitle());
        }
    }

    public class SeeAllViewHolder extends BaseViewHolder<LeaderboardViewAllItem>{
        @BindView(R.id.social_view_all_action_btn)Button viewAll;
        SeeAllViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this,rootView);
        }

        @Override
        public void bind(final LeaderboardViewAllItem item) {
            viewAll.setOnClickListener(view -> onSeeAllClicked(item,view));
        }

        private void onSeeAllClicked(LeaderboardViewAllItem item, View view) {
            // The item carries its own action; run is called before the event is logged.
            item.run();
            ApplicationHelper.getInstance().logSimpleEvent("click_see_all_friends");
        }
    }
    public class LoaderViewHolder extends BaseViewHolder<LeaderboardLoaderItem>{
        @BindView(R.id.leader_board_shimmer)ShimmerLayout leaderBoardLayout;
        LoaderViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this,rootView);
            // Started once per holder when it is created; bind leaves the view untouched.
            leaderBoardLayout.startShimmerAnimation();

        }
        @Override
        public void bind(LeaderboardLoaderItem item) {

        }
    }

    /**
     * Common base that lets onBindViewHolder call bind without knowing the row type; T ties each
     * holder to the item class it displays.
     */
    public abstract class BaseViewHolder<T extends BaseLeaderboardItem> extends RecyclerView.ViewHolder{
        BaseViewHolder(View itemView) {
            super(itemView);
        }
        public abstract void bind(final T item);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns BaseViewHolder subclasses.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.leaderboard_item_layout,parent,false));
            case 1:
                return  new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.social_friends_header_layout,parent,false));
            case 2:
                return new SeeAllViewHolder(LayoutInflater.from(activity).inflate(R.layout.social_friends_view_all_item,parent,false));
            case 3:
                return new LoaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.leaderboard_loader_item,parent,false));
        }
        // Unknown view types fall back to an entry row, which matches the default in
        // getItemViewType.
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.leaderboard_item_layout,parent,false));
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // This is a raw bind call, so the item's class must match the holder; getItemViewType and
        // createHolder ensure that together.
        holder.bind(items.get(position));
        // Fires when the fifth-to-last row is bound: with 25 items, binding position 20 calls
        // onReachedEnd. With fewer than 5 items, size minus 5 is negative and it never fires. It
        // fires again each time that position is rebound.
        if(endCallback!=null&&position == items.size()-5){
            endCallback.onReachedEnd();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, and anything that matches none of the four classes is treated
        // as an entry row (0).
        if(items.get(position)instanceof LeaderboardItem)return 0;
        else if(items.get(position) instanceof LeaderboardHeaderItem)return 1;
        else if(items.get(position) instanceof  LeaderboardViewAllItem)return 2;
        else if(items.get(position) instanceof LeaderboardLoaderItem)return 3;
        else return 0;

    }

    public LeaderboardAdapter(BaseActivity activity, List<BaseLeaderboardItem> items, boolean coinMode, boolean weekly, LeaderBoardMainFragment leaderBoardMainFragment){
        this.activity = activity;
        this.coinMode = coinMode;
        // The same fragment serves as both the profile-dismiss callback and the end-of-list
        // callback, so it must implement both interfaces.
        this.dismissCallback = leaderBoardMainFragment;
        endCallback = leaderBoardMainFragment;
        this.items = items;
        this.weekly = weekly;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the fragment set in the constructor; passing null stops the end-of-list signal.
     */
    public void setEndCallback(TransactionLogAdapter.EndCallBack endCallback) {
        this.endCallback = endCallback;
    }

    /**
     * True when no end-of-list listener is set, for example after setEndCallback(null).
     */
    public boolean hasNoEndCallback() {
        return endCallback==null;
    }
}
