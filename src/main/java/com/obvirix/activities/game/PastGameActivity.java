/*
 * Shows a past game's stats and lets the user start it. Starting fetches the event from the server
 * and reveals the rules panel once the event has a uid. The PastGame first comes from the
 * "past_game" intent extra and is replaced by the fetched data in onPastGameLoaded, so later rule
 * checks use the fetched copy. Cards such as the quit dialog are shown with a circular reveal from
 * the centre of mMainLayout and hidden instantly, and only one reveal animator is kept at a time.
 * Stopping releases audio, and returning after more than five minutes rebuilds the screen.
 */
package com.obvirix.activities.game;

import android.animation.Animator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.LocoApplication;
import com.obvirix.activities.SplashActivity;
import com.obvirix.events.LiveGameStartedEvent;
import com.obvirix.models.pastgame.PastGame;
import com.obvirix.models.pastgame.PastGameStandard;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.network.PastGameApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.views.CoinView;
import com.obvirix.views.LocoButton;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;
import com.trello.rxlifecycle.ActivityEvent;

import io.codetail.animation.ViewAnimationUtils;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PastGameActivity extends BaseActivity {
    public static final String TAG = "PastGameActivity";
    int pendingIndex = -1;
    /**
     * Wall-clock time of the last onStop, or -1 when none is pending. onStart compares it against
     * a five-minute limit.
     */
    long stoppedAt = -1;
    @BindView(R.id.game_background)
    View background;
    boolean audioPlaying;
    MediaPlayer mediaPlayer;
    @BindView(R.id.game_desc_container)
    ScrollView descriptionScreen;
    View currentCard;
    @BindView(R.id.question_layout_container)
    FrameLayout mQuestionLayoutContainer;
    @BindView(R.id.game_coin_view)
    CoinView coinView;
    @BindView(R.id.live_game_started_dialog)
    View liveGameStartedDialog;
    @BindView(R.id.players_count_value)
    LocoTextView playersCountValue;
    @BindView(R.id.game_coin_value)
    LocoTextView gameCoinValue;
    @BindView(R.id.main_container)
    FrameLayout mMainLayout;
    /**
     * Reveal in progress, or null. A new reveal cancels it first, and it is cleared when one ends
     * normally.
     */
    private Animator revealAnimator;
    private boolean isStarted;
    private PastGame pastGame;
    private boolean rulesVisible;
    /**
     * keepRunning is set false only by onQuit. paused is read by showCard.
     */
    private boolean keepRunning = true, paused = false;
    @BindView(R.id.start_game_btn)
    LocoButton startGameBtn;
    @BindView(R.id.api_rules_layout)
    FrameLayout rulesLayout;
    private String questionType = "normal-question";
    @BindView(R.id.special_card_dialog)
    public View mSpecialCardLayout;
    @BindView(R.id.quit_dialog)
    View quitDialog;

    @Override
    protected Screen getScreen() {
        return Screen.PAST_GAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the first onStart after this creation see no stop time, so it does not trigger
        // another recreate.
        stoppedAt = -1;
        super.onCreate(savedInstanceState);

        // Without the extra, pastGame stays null and populateGameStats writes nothing.
        if (null != getIntent() && null != getIntent().getParcelableExtra("past_game")) {
            pastGame = getIntent().getParcelableExtra("past_game");
        }
        // Binding must come before populateGameStats and setCoins, which both use bound views.
        ButterKnife.bind(this);
        populateGameStats(pastGame);
        coinView.setCoins(LocoApplication.getInstance().getCoinBalance());
    }

    private void populateGameStats(PastGame pastGame) {
        if (null != pastGame) {
            gameCoinValue.setText(pastGame.getCoins().toString());
            // Fills the three %d slots in order with total players, total winners and prize money.
            // For example, 500, 12 and 1000 give "Out of 500 players," then a line break, then "12
            // players won ₹ 1000.".
            playersCountValue.setText(String.format("Out of %d players, \n%d players won ₹ %d.", pastGame.getTotalPlayers(), pastGame.getTotalWinners(), pastGame.getPrizeMoney()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_past_game;
    }

    @Subscribe
    public void showLiveGameStarted(LiveGameStartedEvent event) {
        // Only makes the dialog visible, so repeated events leave it unchanged.
        if (liveGameStartedDialog.getVisibility() != View.VISIBLE) {
            liveGameStartedDialog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It only shows the quit dialog, and leaving happens
        // through onQuit.
        showQuitDialogOnUiThread();
    }

    private void showQuitDialogOnUiThread() {
        runOnUiThread(() -> {
            showQuitDialog();
        });
    }

    /**
     * Unlike onGameClosed, this shows the dialog at once, without the reveal animation.
     */
    private void showQuitDialog() {
        quitDialog.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.game_close_button)
    public void onGameClosed() {
        showCard(quitDialog);
    }


    @OnClick(R.id.cancel_quit_btn)
    public void onCancel() {
        hideCard(quitDialog);
    }

    @OnClick(R.id.quit_btn)
    public void onQuit() {
        // Called from a click on the UI thread, runOnUiThread runs the hide immediately, so the
        // dialog is hidden before finish() would make hideViewSafely skip it.
        hideCard(quitDialog);
        keepRunning = false;
        finish();
    }

    @OnClick(R.id.start_game_btn)
    public void startGame() {
        // Users who must sign in are sent to the splash screen, and no fetch happens.
        if (AuthorizationHelper.needsSignedIn()) {
            openScreen(SplashActivity.class, true);
            return;
        }
        // The request lives until the activity's DESTROY event, runs on the IO scheduler and
        // delivers on the main thread, so onPastGameLoaded can touch views.
        // PastGameApi::createEvent turns the fetched value into the event request. Failures are
        // only logged, and the screen stays as it was.
        ApiSingleton.instance().fetchPastGameApi().compose(bindUntilEvent(ActivityEvent.DESTROY)).flatMap(PastGameApi::createEvent).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((pastGameStandard) -> {
            onPastGameLoaded(pastGameStandard);
        }, (throwable) -> {
            Log.e(TAG, "Failed to load past game", throwable);
        });
    }

    private void onPastGameLoaded(PastGameStandard pastGameStandard) {
        // Replaces the intent's game with the fetched one. The rules appear only when it carries
        // an event uid.
        pastGame = pastGameStandard.getData();
        if (null != pastGame.getEventUid()) {
            showEventRules();
        }
    }

    public void showEventRules() {
        // Checks again because this method is public and may be called before any game is loaded.
        if (null != pastGame && null != pastGame.getEventUid()) {
            rulesVisible = true;
            rulesLayout.setVisibility(View.VISIBLE);
            hideCard(descriptionScreen);
        }

    }

    @OnClick({R.id.special_card_close, R.id.special_card_cta})
    public void onSpecialCardCloseClick() {
        hideCard(mSpecialCardLayout);
    }

    public void releaseMediaPlayer() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.release();
            }
            // Cleared even when there is no player, so audioPlaying is false after every stop.
            audioPlaying = false;
            Log.d("LocoAudio", "released media");
        } catch (Throwable e) {
            Log.d("LocoAudio", "Error playing music");
        }
    }

    public void showCard(View cardView) {
        try {
            // Returns early only when the activity is both paused and finishing.
            if (paused && isFinishing()) return;
            // The card is made visible before the reveal, which clips an already-shown view.
            cardView.setVisibility(View.VISIBLE);
            animateCardReveal(cardView, true, 300, () -> {
                doNothing();
            });
            // Remembers the last card shown; hideCard does not reset it.
            currentCard = cardView;
        } catch (Throwable t) {
        }
    }

    public void hideCard(View cardView) {
        try {
            // Posting through runOnUiThread lets callers on any thread hide a card. hideViewSafely
            // then skips the change once the activity is finishing.
            runOnUiThread(() -> {
                hideViewSafely(cardView);
            });
        } catch (Throwable t) {
        }
    }

    private void hideViewSafely(View view) {
        if (isFinishing()) return;
        // INVISIBLE keeps the card's space in the layout, unlike GONE.
        view.setVisibility(View.INVISIBLE);
    }

    public void animateCardReveal(View anchorView, boolean toShow, int duration, Runnable endCallback) {

        // Centre of mMainLayout in its parent's coordinates. With left 0, right 1080, top 0 and
        // bottom 1920, this gives cx 540 and cy 960.
        int cx = (mMainLayout.getLeft() + mMainLayout.getRight()) / 2;
        int cy = (mMainLayout.getTop() + mMainLayout.getBottom()) / 2;

        // Distance from the centre to the farthest corner, so the circle covers the whole layout.
        // For the example above, hypot(540, 960) is about 1101.5.
        float maxRadius = (float) Math.hypot(
                Math.max(cx, mMainLayout.getWidth() - cx),
                Math.max(cy, mMainLayout.getHeight() - cy));

        float initialRadius = maxRadius;
        float finalRadius = 0;

        // Showing grows the circle from 0 to maxRadius; hiding shrinks it from maxRadius to 0.
        if (toShow) {
            finalRadius = initialRadius;
            initialRadius = 0;
        }

        // Cancelling the running reveal first keeps two reveals from animating at once; its end
        // callback still runs through onAnimationCancel.
        if (revealAnimator != null) revealAnimator.cancel();

        revealAnimator = ViewAnimationUtils.
                createCircularReveal(anchorView, cx, cy, initialRadius, finalRadius);

        revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        revealAnimator.setDuration(duration);

        revealAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
                // Cleared so the next reveal finds nothing to cancel.
                revealAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        revealAnimator.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;

        // Five minutes is 5 × 60 × 1000 = 300000 ms. A return after 301000 ms rebuilds the
        // activity with recreate(); an earlier return just forgets the stop time.
        if (stoppedAt != -1 && (System.currentTimeMillis() - stoppedAt > 5 * 60 * 1000)) {
            recreate();
        } else {
            stoppedAt = -1;
        }

    }

    @Override
    protected void onStop() {
        isStarted = false;
        // Recorded before super.onStop so onStart can measure the time away, and audio is released
        // on every stop.
        stoppedAt = System.currentTimeMillis();
        releaseMediaPlayer();
        super.onStop();
    }


    /**
     * Empty callback that showCard passes to the reveal, since nothing has to happen when it ends.
     */
    private static void doNothing() {
    }

}
