/*
 * Connects LeaderBoardMainFragment's view fields and handlers to an inflated layout, and undoes
 * that on unbind. The constructor looks up each required view by id, casts it where a type is
 * needed, and attaches listeners that forward clicks and switch changes to the fragment. It keeps
 * the four views that carry listeners so unbind can detach them. unbind nulls the fragment's view
 * fields and removes those listeners, and a second call throws.
 */
package com.obvirix.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class LeaderBoardMainFragment_ViewBinding implements Unbinder {
    /**
     * Set until unbind; null marks bindings that are already cleared.
     */
    private LeaderBoardMainFragment target;

    /**
     * The four views given listeners, kept only so unbind can remove them.
     */
    private View coinsTabView;
    private View moneyTabView;
    private View selfDetailsView;
    private View weeklySwitchView;

    /**
     * Each required lookup throws if the id is missing from the layout, and the quoted text names
     * the field or method in that error.
     */
    public LeaderBoardMainFragment_ViewBinding(LeaderBoardMainFragment target, View view) {
        this.target = target;
        target.leaderBoardRV = Utils.findRequiredViewAsType(view, R.id.leaderBoard_rv,
                "field 'leaderBoardRV'", RecyclerView.class);
        View v = Utils.findRequiredView(view, R.id.coins_tab,
                "field 'coinTabButton' and method 'onCoinTabSelected'");
        target.coinTabButton = Utils.castView(v, R.id.coins_tab,
                "field 'coinTabButton'", TextView.class);
        coinsTabView = v;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not reset the list twice.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCoinTabSelected();
            }
        });
        View v2 = Utils.findRequiredView(view, R.id.money_tab,
                "field 'moneyTabButton' and method 'onMoneyTabSelected'");
        target.moneyTabButton = Utils.castView(v2, R.id.money_tab,
                "field 'moneyTabButton'", TextView.class);
        moneyTabView = v2;
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMoneyTabSelected();
            }
        });
        target.mRank = Utils.findRequiredViewAsType(view, R.id.rank,
                "field 'mRank'", TextView.class);
        View v3 = Utils.findRequiredView(view, R.id.self_details,
                "field 'mSelfDetails' and method 'selfProfileClick'");
        target.mSelfDetails = v3;
        selfDetailsView = v3;
        v3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selfProfileClick();
            }
        });
        target.mAvatar = Utils.findRequiredViewAsType(view, R.id.avatar,
                "field 'mAvatar'", ImageView.class);
        target.mUsername = Utils.findRequiredViewAsType(view, R.id.username,
                "field 'mUsername'", TextView.class);
        target.selfMoneyValue = Utils.findRequiredViewAsType(view, R.id.money_value,
                "field 'selfMoneyValue'", TextView.class);
        target.selfCoinValue = Utils.findRequiredViewAsType(view, R.id.coins_value,
                "field 'selfCoinValue'", TextView.class);
        target.moneyLayout = Utils.findRequiredViewAsType(view, R.id.money_layout,
                "field 'moneyLayout'", RelativeLayout.class);
        target.coinLayout = Utils.findRequiredViewAsType(view, R.id.coin_wrapper,
                "field 'coinLayout'", RelativeLayout.class);
        View v4 = Utils.findRequiredView(view, R.id.weekly_switch,
                "field 'weekSwitch' and method 'onWeeklySwitched'");
        target.weekSwitch = Utils.castView(v4, R.id.weekly_switch,
                "field 'weekSwitch'", SwitchCompat.class);
        weeklySwitchView = v4;
        ((CompoundButton) v4).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onWeeklySwitched(button, checked);
            }
        });
    }

    @Override
    public void unbind() {
        LeaderBoardMainFragment target = this.target;
        // A second unbind fails fast, because the fields have already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.leaderBoardRV = null;
        target.coinTabButton = null;
        target.moneyTabButton = null;
        target.mRank = null;
        target.mSelfDetails = null;
        target.mAvatar = null;
        target.mUsername = null;
        target.selfMoneyValue = null;
        target.selfCoinValue = null;
        target.moneyLayout = null;
        target.coinLayout = null;
        target.weekSwitch = null;
        // Removing the listeners drops the views' references to the fragment through the anonymous
        // classes.
        coinsTabView.setOnClickListener(null);
        this.coinsTabView = null;
        moneyTabView.setOnClickListener(null);
        this.moneyTabView = null;
        selfDetailsView.setOnClickListener(null);
        this.selfDetailsView = null;
        ((CompoundButton) weeklySwitchView).setOnCheckedChangeListener(null);
        this.weeklySwitchView = null;
    }
}
