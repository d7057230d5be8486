/*
 * Hosts the game screen. On create it sends users who must sign in to SplashActivity; otherwise it
 * binds views, reads the contest and event ids and the started and ended flags from the launching
 * Intent, and installs a global uncaught-exception handler. It hides the system UI again after the
 * navigation bar reappears, and it shows and hides full-screen cards with a circular reveal
 * centred on the main layout. It shares the special card by saving a PNG of it to the cache
 * directory and offering it through a chooser. onStop records the stop time and releases the media
 * player, and onStart recreates the activity after more than five minutes stopped.
 */
package com.obvirix.activities.game;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.ApplicationHelper;
import com.obvirix.activities.SplashActivity;
import com.obvirix.models.NetworkEvent;
import com.obvirix.models.UserSelf;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.LogWrapper;
import com.showtimeapp.R;

import icepick.State;

import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unused")
public class APIGameActivity extends BaseActivity {

  public static String TAG = "APIGameActivity";
  @State
  int answeredQuestions = 0;
  MediaPlayer mediaPlayer;
  boolean isMusicPlaying = false;
  int lastUiFlags = -1;
  @BindView(R.id.api_game_background)
  FrameLayout background;

  @BindView(R.id.api_rules_layout)
  public View mRuleLayout;

  @BindView(R.id.main_container)
  FrameLayout mMainLayout;
  @BindView(R.id.api_question_layout_container)
  FrameLayout mQuestionLayoutContainer;
  @BindView(R.id.start_in)
  public TextView mStartIn;
  private String contestUid;
  private String eventUid;
  @BindView(R.id.api_special_card_dialog)
  public View mSpecialCardLayout;

  /**
   * Holds the reveal that is running, so a new reveal can cancel it; cleared when an animation
   * ends.
   */
  private Animator revealAnimator;
  private boolean isResumed;
  private boolean isEnded;
  /**
   * Wall-clock time of the last onStop, or -1 when there is no pending stop; onStart compares it
   * against five minutes.
   */
  private long stoppedAtMillis = -1;
  /**
   * showCard checks isFinishing only while this is true.
   */
  private boolean shouldCheckFinishing = false;
  private boolean reservedToggle = false;
  private String questionType = "normal-question";
  private int unusedCounter = 1;
  /**
   * Last card passed to showCard; hiding a card does not clear it.
   */
  public View shownCard;

  @Override
  protected Screen getScreen() {
    return Screen.GAME;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    stoppedAtMillis = -1;
    super.onCreate(savedInstanceState);
    // The early return skips binding and Intent parsing, so none of the bound fields are set on
    // this path.
    if (AuthorizationHelper.needsSignedIn()) {
      openScreen(SplashActivity.class, true);
      return;
    }
    installSystemUiListener();
    ButterKnife.bind(this);
    contestUid = getIntent().getStringExtra("contestUID");
    eventUid = getIntent().getStringExtra("eventUID");
    // Starts from the Intent's isStarted flag; onStart and onStop overwrite it afterwards.
    isResumed = getIntent().getBooleanExtra("isStarted", false);
    isEnded = getIntent().getBooleanExtra("isEnded", false);
    installExceptionHandler();
  }

  @Override
  public int getLayoutId() {
    // Asking for the layout also sets the status bar to black.
    setStatusBarColor(ContextCompat.getColor(this, R.color.black));
    return R.layout.activity_api_game;
  }

  /**
   * Wraps whatever default handler is installed at call time, so each call adds another wrapper
   * around the previous chain.
   */
  public void installExceptionHandler() {
    final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(
            (t, e) -> handleUncaughtException(defaultHandler, t, e));
  }

  // Swallows the known animation crash, passes everything else on to the previous handler
  private static void handleUncaughtException(Thread.UncaughtExceptionHandler defaultHandler, Thread t, Throwable ex) {
    // Every uncaught exception, on any thread, is logged first, even one that is then swallowed.
    if (ex != null) {
      LogWrapper.trackMessage("MAIN_EXCEPTION", ex.getMessage());
    }
    // A message containing the animation text returns here, so that exception never reaches the
    // previous handler.
    if (ex != null && ex.getMessage() != null && ex.getMessage().contains("Animate failed to remove from current frame list")) {
      return;
    }
    // All other exceptions go to the handler captured when installExceptionHandler ran.
    defaultHandler.uncaughtException(t, ex);
  }

  @Override
  public void onBackPressed() {
    finishOnUiThread();
  }

  public void finishOnUiThread() {
    // Posting through runOnUiThread lets callers on any thread finish the activity; on the UI
    // thread it runs at once.
    runOnUiThread(this::finishActivity);
  }

  private void finishActivity() {
    finish();
  }

  public void installSystemUiListener() {
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChanged);
  }

  private void onSystemUiVisibilityChanged(int visibility) {
    // The navigation bar became visible again: hide the system UI after a delay
    if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
      // The hide runs 1500 ms later on mMainLayout and is skipped if the activity has begun
      // finishing by then.
      mMainLayout.postDelayed(this::hideSystemUiIfNotFinishing, 1500);
    }
  }

  private void hideSystemUiIfNotFinishing() {
    if (!isFinishing()) {
      hideSystemUI(mMainLayout);
    }
  }

  /**
   * Both the close and the call-to-action buttons only hide the special card.
   */
  @OnClick({R.id.special_card_close, R.id.special_card_cta})
  public void onSpecialCardCloseClick() {
    hideCard(mSpecialCardLayout);
  }

  @Subscribe
  public void onNetworkStateChanged(NetworkEvent event) {
  }

  public void releaseMediaPlayer() {
    // Any Throwable from release is swallowed, so onStop always goes on to super.onStop.
    try {
      Log.d("LocoAUdio", "released media");
      if (mediaPlayer != null) {
        mediaPlayer.release();
      }
      isMusicPlaying = false;
    } catch (Throwable t) {
      Log.d("LocoAudio", "Error playing music");
    }
  }

  /**
   * Makes the card visible before animating it and records it in shownCard; any exception is
   * swallowed.
   */
  public void showCard(View card) {
    try {
      if (shouldCheckFinishing && isFinishing()) {
        return;
      }

      card.setVisibility(View.VISIBLE);
      animateCardReveal(card, true, 300, APIGameActivity::noOp);

      this.shownCard = card;
    } catch (Throwable ignored) {

    }
  }

  public void hideCard(View view) {
    try {
      // Posted to the UI thread; INVISIBLE keeps the card's space in the layout.
      runOnUiThread(() -> setCardHidden(view));
    } catch (Throwable ignored) {

    }
  }

  private void setCardHidden(View view) {
    if (isFinishing()) {
      return;
    }
    view.setVisibility(View.INVISIBLE);
  }

  /**
   * Builds a circle centred on mMainLayout that covers it entirely and animates the view's clip
   * between zero and that radius: show grows the circle, hide shrinks it. onEnd runs on both end
   * and cancel.
   */
  public void animateCardReveal(View view, boolean show, int duration, final Runnable onEnd) {
    int centerX = (mMainLayout.getLeft() + mMainLayout.getRight()) / 2;
    int centerY = (mMainLayout.getTop() + mMainLayout.getBottom()) / 2;
    // Distance from the centre to the farthest corner; a 1080x1920 layout at the origin gives
    // centre (540, 960) and radius hypot(540, 960) ≈ 1101.5.
    final float maxRadius = (float) Math.hypot(Math.max(centerX, mMainLayout.getWidth() - centerX),
            Math.max(centerY, mMainLayout.getHeight() - centerY));
    float startRadius = 0f;
    float endRadius = maxRadius;

    // createCircularReveal below takes (endRadius, startRadius), so after this swap show animates
    // from 0 up to maxRadius, and hide from maxRadius down to 0.
    if (show) {
      startRadius = endRadius;
      endRadius = 0f;
    }

    // Only one reveal runs at a time; cancelling the previous one runs its listener, including its
    // onEnd.
    if (revealAnimator != null) {
      revealAnimator.cancel();
    }

    revealAnimator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, endRadius, startRadius);
    revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    revealAnimator.setDuration(duration);
    revealAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (onEnd != null) {
          onEnd.run();
        }
        revealAnimator = null;
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        if (onEnd != null) {
          onEnd.run();
        }
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    revealAnimator.start();
  }

  /**
   * Snapshots mSpecialCardLayout through the drawing cache with the share and close buttons
   * hidden, then shows both again. Bitmap.createBitmap copies the cache so the result outlives
   * later cache changes.
   */
  public Bitmap captureSpecialCardBitmap() {
    View v1 = mSpecialCardLayout;
    v1.setDrawingCacheEnabled(true);

    // Hide the buttons while the card is captured
    v1.findViewById(R.id.winner_share_button).setVisibility(View.INVISIBLE);
    v1.findViewById(R.id.winner_close).setVisibility(View.INVISIBLE);
    v1.buildDrawingCache(true);
    v1.requestLayout();

    Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());

    v1.findViewById(R.id.winner_share_button).setVisibility(View.VISIBLE);
    v1.findViewById(R.id.winner_close).setVisibility(View.VISIBLE);
    v1.requestLayout();

    return bitmap;
  }

  /**
   * Writes the snapshot as a PNG in the cache's images folder and turns it into a content Uri
   * through the com.showtimeapp FileProvider authority. It then opens a chooser; an IOException is
   * printed and the click is still tracked.
   */
  public void onShareCard(View view) {
    try {
      Bitmap bitmap = captureSpecialCardBitmap();

      File imagePath = new File(getCacheDir(), "images");
      // mkdirs returns false when the folder already exists, so this logs only its first creation.
      if (imagePath.mkdirs()) {
        Log.d(TAG, "onWinnerShare: created images directory");
      }

      // Names range from image_0.png to image_999999.png; a file with the same name is
      // overwritten.
      String fileName = "image_" + new Random().nextInt(1000000) + ".png";
      File newFile = new File(imagePath + "/" + fileName);
      FileOutputStream fos;

      fos = new FileOutputStream(newFile);
      // The quality value 100 has no effect for lossless PNG.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.close();

      File imagePath1 = new File(getCacheDir(), "images");
      File newFile1 = new File(imagePath1, fileName);
      Uri contentUri = FileProvider.getUriForFile(this, "com.showtimeapp", newFile1);
      if (contentUri != null) {
        try {
          startActivity(Intent.createChooser(createShareIntent(contentUri), "Share with"));
        } catch (Exception e) {
          startActivity(Intent.createChooser(createShareIntent(contentUri), "Share with"));
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    LogWrapper.trackMessage("winner_share_click", "");
  }

  /**
   * Builds an ACTION_SEND intent with the image Uri as EXTRA_STREAM and the invite text plus
   * invite link as EXTRA_TEXT. The read grant lets the receiving app open the FileProvider file,
   * and the MIME type comes from the content resolver.
   */
  public Intent createShareIntent(Uri contentUri) {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
    String shareText = String.format(getString(R.string.join_play_win_money), user.invite_code);
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + " " + user.invite_link);
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return shareIntent;
  }

  @Override
  protected void onStart() {
    super.onStart();
    isResumed = true;
    // Recreate the screen when it was stopped for more than five minutes
    if (stoppedAtMillis != -1 && (System.currentTimeMillis() - stoppedAtMillis) > 300000L) {
      // The comparison is strict: a start 300001 ms after the stop recreates, and exactly 300000
      // ms does not.
      recreate();
      return;
    }
    // Clearing the stop time means the next check counts only from the next onStop.
    stoppedAtMillis = -1;
  }

  @Override
  protected void onStop() {
    isResumed = false;
    stoppedAtMillis = System.currentTimeMillis();
    // No player stays allocated while the screen is stopped.
    releaseMediaPlayer();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    finishOnUiThread();
    super.onDestroy();
  }

  /**
   * onEnd callback for showCard, which needs nothing after the reveal.
   */
  private static void noOp() {
  }
}
