/*
 * Wires the FriendLeaderboardActivity layout's views into the activity's bound fields and connects
 * two clickable views to its handlers; unbind reverses this and may run only once. The
 * self-details panel is both a field and the source of selfProfileClick, while the back button has
 * no field, only the onBackClicked handler. Both of these views are kept here so their listeners
 * can be removed later.
 */
package com.obvirix.activities.leaderboard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;
import com.victor.loading.rotate.RotateLoading;

public class FriendLeaderboardActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private FriendLeaderboardActivity target;
    private View selfDetailsView;
    private View backButtonView;

    public FriendLeaderboardActivity_ViewBinding(final FriendLeaderboardActivity target, View source) {
        this.target = target;


        // Each lookup throws if the id is missing or the view has another class, and the message
        // names the field.
        target.leaderboardRV = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'leaderboardRV'", RecyclerView.class);

        target.progress = Utils.findRequiredViewAsType(source, R.id.list_progress, "field 'progress'", RotateLoading.class);

        target.title = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'title'", TextView.class);

        target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);

        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);

        target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);

        target.selfMoneyValue = Utils.findRequiredViewAsType(source, R.id.money_value, "field 'selfMoneyValue'", TextView.class);

        target.selfCoinValue = Utils.findRequiredViewAsType(source, R.id.coins_value, "field 'selfCoinValue'", TextView.class);

        target.moneyLayout = Utils.findRequiredViewAsType(source, R.id.money_layout, "field 'moneyLayout'", RelativeLayout.class);

        target.coinLayout = Utils.findRequiredViewAsType(source, R.id.coin_wrapper, "field 'coinLayout'", RelativeLayout.class);

        // Looked up once as a plain View for the click listener, then cast to FrameLayout for the
        // field.
        selfDetailsView = Utils.findRequiredView(source, R.id.friends_self_details, "field 'friendsSelfLayout' and method 'selfProfileClick'");
        target.friendsSelfLayout = Utils.castView(selfDetailsView, R.id.friends_self_details, "field 'friendsSelfLayout'", FrameLayout.class);

        // Debounced, so rapid taps do not open several profile dialogs at once.
        selfDetailsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selfProfileClick();
            }
        });

        target.weeklySwitch = Utils.findRequiredViewAsType(source, R.id.friends_weekly_switch, "field 'weeklySwitch'", SwitchCompat.class);

        target.friendsWeeklyHeader = Utils.findRequiredViewAsType(source, R.id.friends_weekly_header, "field 'friendsWeeklyHeader'", LinearLayout.class);

        // The back button has no field on the activity, and only its listener is bound.
        backButtonView = Utils.findRequiredView(source, R.id.list_back_btn, "method 'onBackClicked'");

        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FriendLeaderboardActivity target = this.target;
        // Guards against a repeated call, since target is cleared on the next line and this check
        // trips on every call after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view field leaves the activity with no references to the layout.
        target.leaderboardRV = null;
        target.progress = null;
        target.title = null;
        target.mRank = null;
        target.mAvatar = null;
        target.mUsername = null;
        target.selfMoneyValue = null;
        target.selfCoinValue = null;
        target.moneyLayout = null;
        target.coinLayout = null;
        target.friendsSelfLayout = null;
        target.weeklySwitch = null;
        target.friendsWeeklyHeader = null;

        // Detaching the listeners releases the anonymous objects that capture target.
        selfDetailsView.setOnClickListener(null);
        selfDetailsView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
