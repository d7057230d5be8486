/*
 * Shows a coin balance as a ticker with a coin icon. setCoins picks a text color from the
 * direction of change and starts the ticker; the listener added after inflation applies that color
 * and spins the icon while the ticker runs, then restores white text, stops the spin and pulses
 * the whole view. textColor is the state shared between the two.
 */
package com.obvirix.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.showtimeapp.R;

public class CoinView extends LinearLayout {
  @BindView(R.id.coin_image) ImageView coinIcon;
  @BindView(R.id.coin_value) TickerView coinValue;

  /**
   * Starts at -1, so a first setCoins with zero or more counts as an increase and uses green.
   */
  private long coins = -1;
  private Context context;
  private int textColor;

  /**
   * Only the XML-inflation constructor exists; the stored context supplies colors and the font
   * asset.
   */
  public CoinView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    textColor = ContextCompat.getColor(context, R.color.white);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
    coinValue.setCharacterLists(TickerUtils.provideNumberList());
    coinValue.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/RobotoMono-Regular.ttf"));
    coinValue.setTextColor(ContextCompat.getColor(context, R.color.white));
    // Added once here: each setCoins call starts the counter, which this listener follows.
    coinValue.addAnimatorListener(new Animator.AnimatorListener() {
      ObjectAnimator spin;

      @Override public void onAnimationStart(Animator animation) {
        coinValue.setTextColor(textColor);
        // One turn every 350 ms, repeated until the ticker ends.
        spin = ObjectAnimator.ofFloat(coinIcon, "rotationY", 0, 360);
        spin.setDuration(350);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.start();
      }

      @Override public void onAnimationEnd(Animator animation) {
        coinValue.setTextColor(ContextCompat.getColor(context, R.color.white));
        if(spin != null) {
          coinIcon.clearAnimation();
          spin.end();
        }
        // Scales up by 30% over 220 ms, then back to normal over 170 ms.
        animate().scaleX(1.3f)
            .scaleY(1.3f)
            .setDuration(220)
            .withEndAction(() -> scaleBack())
            .start();
      }

      private void scaleBack() {
        animate().scaleX(1f).scaleY(1f).setDuration(170).start();
      }

      @Override public void onAnimationCancel(Animator animation) {
        coinValue.setTextColor(ContextCompat.getColor(context, R.color.white));
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
  }

  public long getCurrentCoins() {
    return coins;
  }

  public void setCoins(long value) {
    // An unchanged value returns early, so no animation or color change happens.
    if (value == coins) {
      return;
    }

    long delta = Math.abs(coins - value);
    // Must be set before setText, because the listener reads it when the ticker starts.
    this.textColor = ContextCompat.getColor(context, value > coins ? R.color.dark_green : R.color.google_red);
    coins = value;
    coinValue.setAnimationDuration(1200);
    coinValue.setText(String.valueOf(coins));
  }
}
