/*
 * Binds the profile screen's views and click handlers. The constructor resolves thirteen field
 * views under the root and attaches debounced listeners to seven clickable areas, each forwarding
 * to one ProfileActivity method. The how-to-play section is both a bound field and a click target.
 * The name card, back button, invite, coin, money and demo areas are looked up only for their
 * listeners and are not stored on the activity. unbind reverses all of this once: it nulls the
 * activity's fields, detaches the seven listeners, and throws if called again.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null here means the bindings were already released.
     */
    private ProfileActivity target;

    /**
     * Views kept only so their listeners can be detached later. Apart from the how-to-play
     * section, none of them is a field of the activity.
     */
    private View viewNameCard;

    private View viewBack;

    private View viewInvite;

    private View viewCoin;

    private View viewHowToPlay;

    private View viewMoney;

    private View viewDemo;

    /**
     * Every lookup is required: a missing id, or a view of another class, throws with the
     * description string in the message. The layout must keep all nineteen ids used here.
     */
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        target.profilePic = Utils.findRequiredViewAsType(source, R.id.user_profile_pic, "field 'profilePic'", ImageView.class);
        target.userFullName = Utils.findRequiredViewAsType(source, R.id.user_full_name, "field 'userFullName'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.profile_user_name, "field 'userName'", TextView.class);
        target.moneyValue = Utils.findRequiredViewAsType(source, R.id.profile_money_value, "field 'moneyValue'", TextView.class);
        target.playedValue = Utils.findRequiredViewAsType(source, R.id.played_value, "field 'playedValue'", TextView.class);
        target.streakValue = Utils.findRequiredViewAsType(source, R.id.streak_value, "field 'streakValue'", TextView.class);
        target.friendsValue = Utils.findRequiredViewAsType(source, R.id.friends_value, "field 'friendsValue'", TextView.class);
        target.currentCoinValue = Utils.findRequiredViewAsType(source, R.id.profile_current_coin_value, "field 'currentCoinValue'", LocoTextView.class);
        target.totalCoinValue = Utils.findRequiredViewAsType(source, R.id.profile_total_coin_value, "field 'totalCoinValue'", LocoTextView.class);
        target.inviteAndWin = Utils.findRequiredViewAsType(source, R.id.invite_and_win_title, "field 'inviteAndWin'", LocoTextView.class);
        target.balanceView = Utils.findRequiredViewAsType(source, R.id.profile_balance, "field 'balanceView'", LocoTextView.class);
        // The section is fetched once as a View so that the same instance serves as the field, the
        // stored reference and the click source.
        view = Utils.findRequiredView(source, R.id.profile_how_to_play_section, "field 'howToPlayLayout' and method 'onHowToPlayClick'");
        target.howToPlayLayout = Utils.castView(view, R.id.profile_how_to_play_section, "field 'howToPlayLayout'", LinearLayout.class);
        viewHowToPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onHowToPlayClick();
            }
        });
        target.streakSection = Utils.findRequiredViewAsType(source, R.id.profile_streak_section, "field 'streakSection'", LinearLayout.class);
        // A method-only binding: the view is found just to attach the listener and to keep it for
        // unbind.
        view = Utils.findRequiredView(source, R.id.profile_name_card, "method 'onProfileClick'");
        viewNameCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_back_btn, "method 'onBackClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick();
            }
        });
        // The profile_life_section area forwards to onInviteClick.
        view = Utils.findRequiredView(source, R.id.profile_life_section, "method 'onInviteClick'");
        viewInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onInviteClick();
            }
        });
        // The coin and money areas bind separately, each to its own handler.
        view = Utils.findRequiredView(source, R.id.profile_coin_layout, "method 'onProfileCoinClick'");
        viewCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileCoinClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_money_layout, "method 'onProfileMoneyClick'");
        viewMoney = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileMoneyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_demo_section, "method 'onDemoClick'");
        viewDemo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDemoClick();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference listener views that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profilePic = null;
        target.userFullName = null;
        target.userName = null;
        target.moneyValue = null;
        target.playedValue = null;
        target.streakValue = null;
        target.friendsValue = null;
        target.currentCoinValue = null;
        target.totalCoinValue = null;
        target.inviteAndWin = null;
        target.balanceView = null;
        target.howToPlayLayout = null;
        target.streakSection = null;

        // Listeners are removed through the saved views because most of these areas have no
        // activity field, and the one that does was nulled above. Dropping the listeners releases
        // their reference to the activity.
        viewHowToPlay.setOnClickListener(null);
        viewHowToPlay = null;
        viewNameCard.setOnClickListener(null);
        viewNameCard = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewInvite.setOnClickListener(null);
        viewInvite = null;
        viewCoin.setOnClickListener(null);
        viewCoin = null;
        viewMoney.setOnClickListener(null);
        viewMoney = null;
        viewDemo.setOnClickListener(null);
        viewDemo = null;
    }
}
