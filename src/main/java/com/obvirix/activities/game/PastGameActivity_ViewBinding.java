/*
 * Wires the views of a PastGameActivity layout into the activity's fields and routes clicks on six
 * views to its handler methods, then undoes all of it in unbind. The constructor looks up each
 * view by id inside the source view, casting it where the field has a specific type. It keeps its
 * own references to the clickable views so that unbind can detach their listeners, even though
 * most of them have no field on the activity. unbind may run only once, because a second call
 * finds target already null and throws IllegalStateException.
 */
package com.obvirix.activities.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.CoinView;
import com.obvirix.views.LocoButton;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

public class PastGameActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private PastGameActivity target;
    /**
     * Clickable views are kept here because unbind must clear their listeners, and only the start
     * button also has a field on the activity.
     */
    private View startGameView;
    private View closeView;
    private View cancelQuitView;
    private View quitView;
    private View specialCardCloseView;
    private View specialCardCtaView;

    public PastGameActivity_ViewBinding(final PastGameActivity target, View source) {
        this.target = target;


        // Each required lookup throws if the id is missing from source or the view has another
        // class, and the quoted text names the field in that error.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainLayout'", FrameLayout.class);

        target.mQuestionLayoutContainer = Utils.findRequiredViewAsType(source, R.id.question_layout_container, "field 'mQuestionLayoutContainer'", FrameLayout.class);

        target.liveGameStartedDialog = Utils.findRequiredView(source, R.id.live_game_started_dialog, "field 'liveGameStartedDialog'");

        target.quitDialog = Utils.findRequiredView(source, R.id.quit_dialog, "field 'quitDialog'");

        target.gameCoinValue = Utils.findRequiredViewAsType(source, R.id.game_coin_value, "field 'gameCoinValue'", LocoTextView.class);

        target.playersCountValue = Utils.findRequiredViewAsType(source, R.id.players_count_value, "field 'playersCountValue'", LocoTextView.class);

        target.coinView = Utils.findRequiredViewAsType(source, R.id.game_coin_view, "field 'coinView'", CoinView.class);

        // One view serves both as the startGameBtn field and as the start-game click source, so it
        // is found once and then cast to LocoButton.
        startGameView = Utils.findRequiredView(source, R.id.start_game_btn, "field 'startGameBtn' and method 'startGame'");
        target.startGameBtn = Utils.castView(startGameView, R.id.start_game_btn, "field 'startGameBtn'", LocoButton.class);

        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
        // startGame only once.
        startGameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startGame();
            }
        });

        target.descriptionScreen = Utils.findRequiredViewAsType(source, R.id.game_desc_container, "field 'descriptionScreen'", ScrollView.class);

        target.rulesLayout = Utils.findRequiredViewAsType(source, R.id.api_rules_layout, "field 'rulesLayout'", FrameLayout.class);

        target.mSpecialCardLayout = Utils.findRequiredView(source, R.id.special_card_dialog, "field 'mSpecialCardLayout'");

        target.background = Utils.findRequiredView(source, R.id.game_background, "field 'background'");

        closeView = Utils.findRequiredView(source, R.id.game_close_button, "method 'onGameClosed'");

        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGameClosed();
            }
        });

        cancelQuitView = Utils.findRequiredView(source, R.id.cancel_quit_btn, "method 'onCancel'");

        cancelQuitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });

        quitView = Utils.findRequiredView(source, R.id.quit_btn, "method 'onQuit'");

        quitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQuit();
            }
        });

        specialCardCloseView = Utils.findRequiredView(source, R.id.special_card_close, "method 'onSpecialCardCloseClick'");

        specialCardCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSpecialCardCloseClick();
            }
        });

        // The close icon and the call-to-action button on the special card both call the same
        // handler, onSpecialCardCloseClick.
        specialCardCtaView = Utils.findRequiredView(source, R.id.special_card_cta, "method 'onSpecialCardCloseClick'");

        specialCardCtaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSpecialCardCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        PastGameActivity target = this.target;
        // Fails fast on a second call instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work so that the guard above trips on every later call.
        this.target = null;

        // Nulling every bound field drops the activity's references to the layout's views.
        target.mMainLayout = null;
        target.mQuestionLayoutContainer = null;
        target.liveGameStartedDialog = null;
        target.quitDialog = null;
        target.gameCoinValue = null;
        target.playersCountValue = null;
        target.coinView = null;
        target.startGameBtn = null;
        target.descriptionScreen = null;
        target.rulesLayout = null;
        target.mSpecialCardLayout = null;
        target.background = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // the anonymous listeners that capture target.
        startGameView.setOnClickListener(null);
        startGameView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        cancelQuitView.setOnClickListener(null);
        cancelQuitView = null;
        quitView.setOnClickListener(null);
        quitView = null;
        specialCardCloseView.setOnClickListener(null);
        specialCardCloseView = null;
        specialCardCtaView.setOnClickListener(null);
        specialCardCtaView = null;
    }
}
