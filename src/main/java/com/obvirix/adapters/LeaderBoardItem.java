/*
 * Describes one leaderboard row for a FastAdapter list and binds it to its holder. create fills in
 * the user's rank when it is negative, gives the item an identifier and stores the activity and
 * dismiss callback. bindView then shows earnings or answers count, the rank with a medal
 * background for the top three, the username and a circular avatar. Tapping a row opens the user's
 * public profile as a dialog and tracks the tap under a page name taken from the item's mode.
 */
package com.obvirix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.fragments.social.PublicProfileDialog;
import com.obvirix.models.User;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.showtimeapp.R;

import java.util.List;
import java.util.Locale;

public class LeaderBoardItem extends AbstractItem<LeaderBoardItem, LeaderBoardItem.ViewHolder> {

    private boolean showAnswersCount;
    private boolean hideRank;
    private PublicProfileDialog.DismissCallback dismissCallback;
    public int pageMode;
    public BaseActivity activity;
    public User user;
    /**
     * Set on the first bind so the slide-in plays once per item, not on every re-bind or scroll
     * back.
     */
    private boolean animated = false;

    /**
     * Runs the shorter constructor, which shows the rank, then applies hideRank.
     */
    LeaderBoardItem(int rank, User user, int mode, boolean showAnswersCount, boolean hideRank, BaseActivity activity) {
        this(rank, user, mode, showAnswersCount, activity);
        this.hideRank = hideRank;
        this.pageMode = mode;
    }

    LeaderBoardItem(int rank, User user, int mode, boolean showAnswersCount, BaseActivity activity) {
        this.user = user;
        this.activity = activity;
        this.showAnswersCount = showAnswersCount;
        this.hideRank = false;
        this.pageMode = mode;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void bindView(LeaderBoardItem.ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        holder.bind(user, this);
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        // Stops a running slide-in so a recycled view does not carry it into another row.
        holder.rootView.clearAnimation();
    }

    private LeaderBoardItem setUser(User user) {
        this.user = user;
        return this;
    }

    public static LeaderBoardItem create(int rank, User user, int mode, boolean showAnswersCount, boolean hideRank,BaseActivity activity, PublicProfileDialog.DismissCallback dismissCallback) {
        // A negative rank on the user is replaced with the given rank, and this changes the passed
        // User itself. For example, rank 7 with user.rank -1 leaves user.rank at 7, while a user
        // already at 3 keeps 3.
        if (user.rank < 0) user.rank = rank;
        LeaderBoardItem leaderBoardItem = new LeaderBoardItem(rank, user, mode, showAnswersCount, hideRank, activity);
        leaderBoardItem.dismissCallback = dismissCallback;
        leaderBoardItem.activity = activity;
        // The identifier comes from AndroidUtils.generateId, not from the user.
        leaderBoardItem.setUser(user).withIdentifier(AndroidUtils.generateId());
        return leaderBoardItem;
    }

    @Override
    public int getType() {
        return R.id.leaderboard_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.leaderboard_item_layout;
    }

    /**
     * As an inner class, the holder reads showAnswersCount, hideRank, activity and dismissCallback
     * from the item whose getViewHolder created it. animated, pageMode and the user come from the
     * item passed to bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rank)
        TextView mRank;
        @BindView(R.id.username)
        TextView mUsername;
        @BindView(R.id.avatar)
        ImageView mImageView;
        @BindView(R.id.money_value)
        TextView mEarning;
        @BindView(R.id.coins_value)
        TextView mAnswersCount;
        @BindView(R.id.money_layout)
        View mEarningWrapper;
        @BindView(R.id.coin_layout)
        View mAnswersCountWrapper;

        public View rootView;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, this.rootView);
        }

        public void bind(final User user, final LeaderBoardItem item) {
            if (!item.animated){
                item.animated = true;
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_from_bottom);
                this.rootView.startAnimation(anim);
            }

            // One value block is shown and the other hidden. Locale.ENGLISH keeps the count's
            // digits ASCII in every locale.
            if (showAnswersCount) {
                mEarningWrapper.setVisibility(View.GONE);
                mAnswersCountWrapper.setVisibility(View.VISIBLE);
                mAnswersCount.setText(String.format(Locale.ENGLISH, "%d", user.total_answered));
            } else {
                mEarningWrapper.setVisibility(View.VISIBLE);
                mAnswersCountWrapper.setVisibility(View.GONE);
                mEarning.setText(AndroidUtils.formatShortNumber((long) user.earning));
            }

            if (!hideRank) {
                mRank.setText(String.format(Locale.ENGLISH, "%d", user.rank));
                mRank.setVisibility(View.VISIBLE);
            } else {
                mRank.setVisibility(View.GONE);
            }

            // The medal background is set even when the rank text is hidden.
            mRank.setBackgroundResource(getRankBackground(user.rank));
            // The listener is replaced on each bind, so a recycled row opens the profile of the
            // user it now shows.
            this.rootView.setOnClickListener(v -> onProfileClick(user, item, v));

            mUsername.setText(user.username);

            // A null or empty avatar loads the default picture directly. Otherwise that picture is
            // the placeholder while the avatar loads, and both are center-cropped into a circle.
            if (!StringUtils.isNullOrEmpty(user.avatar)) {
                Glide.with(activity).load(user.avatar).apply(new RequestOptions().placeholder(R.drawable.default_profile_pic).centerCrop().transform(new CircleTransform(activity))).into(mImageView);
            } else {
                Glide.with(activity).load(R.drawable.default_profile_pic).apply(new RequestOptions().centerCrop().transform(new CircleTransform(activity))).into(mImageView);
            }
        }

        private void onProfileClick(User user, LeaderBoardItem item, View v){
            // An IllegalStateException from showing the dialog or tracking the tap is swallowed,
            // so the tap then does nothing.
            try {
                // With no activity, or one that is finishing, the tap is ignored and not tracked.
                if(activity != null && !activity.isFinishing())
                {
                    PublicProfileDialog profileDialog = PublicProfileDialog.create(user.uid);
                    profileDialog.setDismissCallback(this::notifyDismiss).show(activity.getSupportFragmentManager(), "profile");

                    activity.trackUsernameTapped(getPageName(item.pageMode));
                }
            }catch (IllegalStateException ise){
                // do nothing
            }
        }

        /**
         * Forwards the dialog's dismissal to the callback given to create, if any.
         */
        private void notifyDismiss(){
            if (dismissCallback != null) dismissCallback.onDismiss();
        }

        /**
         * Ranks 1, 2 and 3 map to gold, silver and bronze; any other rank, including 0 or
         * negatives, gets a transparent color.
         */
        private int getRankBackground(int rank) {
            int res = R.color.transparent;
            switch (rank) {
                case 1:
                    res = R.drawable.gold;
                    break;
                case 2:
                    res = R.drawable.silver;
                    break;
                case 3:
                    res = R.drawable.bronze;
                    break;
            }
            return res;
        }
    }

    /**
     * Mode 0 is the weekly page and 1 the all-time page; any other mode reports an unknown-mode
     * name.
     */
    private String getPageName(int mode) {
        return mode == 0 ? "week_leaderboard_page" : mode == 1 ? "alltime_leaderboard_page" : "unknown leaderboard mode";
    }
}
