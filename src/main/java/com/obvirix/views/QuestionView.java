/*
 * Shows one quiz question with its answer rows, timer, status and reward text, a loading overlay
 * and correct or wrong result animations. setQuestion fills the text and reward and builds one
 * AnswerView per option; a tap goes through onAnswerViewTapped to selectAnswer, which records the
 * chosen uid, notifies the AnswerClickListener and disables the other rows. The flags clickable,
 * answerSubmitted, resultsShown and statusAnimated are shared across methods: answerSubmitted
 * gates showWrongAnswer, while resultsShown, set by setStats, blocks showVerifying and the status
 * pulse. Every method touches bound views, so none may run before onFinishInflate has bound them.
 */
package com.obvirix.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.obvirix.LocoApplication;
import com.obvirix.models.Contest;
import com.obvirix.models.Question;
import com.obvirix.models.QuestionOption;
import com.obvirix.models.SpecialQuestionData;
import com.obvirix.network.AnswerStats;
import com.obvirix.network.ContestStatus;
import com.obvirix.util.AnimationEndListener;
import com.obvirix.util.AudioBuilder;
import com.obvirix.util.Sound;
import com.obvirix.util.functions.AndroidUtils;
import com.showtimeapp.R;
import com.victor.loading.rotate.RotateLoading;

import io.codetail.animation.arcanimator.ArcAnimator;
import io.codetail.animation.arcanimator.Side;

import java.util.ArrayList;
import java.util.List;

public class QuestionView extends FrameLayout {
    @BindView(R.id.question)
    LocoTextView mQuestionText;
    @BindView(R.id.container)
    public LinearLayout mContainer;
    @BindView(R.id.time)
    public TextView mTimeTextView;
    @BindView(R.id.status)
    public LocoTextView mStatusTextView;
    @BindView(R.id.reward)
    LocoTextView rewardView;
    @BindView(R.id.strip)
    public View strip;
    @BindView(R.id.brand_symbol)
    public ImageView brandSymbol;
    @BindView(R.id.correct_layout)
    public LottieAnimationView mCorrectLayout;
    @BindView(R.id.wrong_layout)
    public View mWrongLayout;
    @BindView(R.id.extra_life_layout)
    public View mExtraLifeLayout;
    @BindView(R.id.watch)
    public View mWatch;
    @BindView(R.id.loading)
    public View mLoading;
    @BindView(R.id.loading_text)
    public TextView mLoadingText;
    @BindView(R.id.rotateloading)
    public RotateLoading mRotateLoading;
    @BindView(R.id.count_down)
    public CustomCircleProgressView mCountDownView;
    @BindView(R.id.coins_layout)
    RelativeLayout coinLayout;

    private Context context;
    /**
     * When false, selectAnswer ignores taps; rows already wired keep the value they were given
     * until configureAnswers rewires them.
     */
    public boolean clickable = true;
    public boolean resultsShown = false;
    /**
     * Stays empty until selectAnswer stores the uid of the tapped option.
     */
    public String selectedOptionUid = "";

    /**
     * Rows in the same order as the question's options; each row's tag holds its QuestionOption,
     * which is how uids are matched later.
     */
    ArrayList<AnswerView> answerViews = new ArrayList<>();
    public AnswerView selectedAnswerView;
    public volatile boolean busy = false;

    AnswerClickListener answerClickListener;
    /**
     * Reset to true by applySpecialQuestionData and cleared only when that data supplies its own
     * status text, so custom status text is not pulsed on taps.
     */
    public boolean statusAnimated = true;

    public Question question;
    @BindView(R.id.wrong_anim)
    LottieAnimationView errorAnim;
    /**
     * Set by selectAnswer or setAnswer; showWrongAnswer does nothing until it is true.
     */
    boolean answerSubmitted = false;

    public QuestionView(Context context) {
        super(context);
        this.context = context;
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        // Binding has to happen here, after the children exist, because every other method
        // dereferences these fields.
        ButterKnife.bind(this);
        mWatch.setVisibility(GONE);
        // Live region mode 2 is the assertive mode, so accessibility services announce new
        // question text at once, interrupting current speech.
        ViewCompat.setAccessibilityLiveRegion(mQuestionText, 2);
    }

    /**
     * Hides the timer views and the wrong and extra-life layouts, then plays the correct animation
     * at 1.3 times scale and shows the correct string in the status line instead of the reward.
     */
    public void showCorrectAnswer() {
        mWatch.setVisibility(GONE);
        mCountDownView.setVisibility(GONE);
        mTimeTextView.setVisibility(GONE);
        mCorrectLayout.setVisibility(VISIBLE);
        mCorrectLayout.setScaleX(1.3f);
        mCorrectLayout.setScaleY(1.3f);
        mCorrectLayout.playAnimation();
        mWrongLayout.setVisibility(GONE);
        mExtraLifeLayout.setVisibility(GONE);
        mStatusTextView.setVisibility(VISIBLE);
        rewardView.setVisibility(GONE);
        mStatusTextView.setText(context.getString(R.string.correct));
    }

    /**
     * Null data hides only the strip. Text that is non-null and non-empty replaces the status line
     * and turns the tap pulse off. A null color hides the strip, and the brand image is checked
     * only when the strip is shown.
     */
    public void applySpecialQuestionData(SpecialQuestionData data) {
        statusAnimated = true;
        if (data == null) {
            strip.setVisibility(GONE);
        } else {
            String strip_color = data.getStripColor();
            String status_text = data.getStatusText();
            if (status_text != null && status_text.length() > 0) {
                mStatusTextView.setVisibility(View.VISIBLE);
                rewardView.setVisibility(View.GONE);
                mStatusTextView.setText(status_text);
                statusAnimated = false;
            }

            if (strip_color == null) {
                strip.setVisibility(GONE);
            } else {
                // The cast requires the strip's background to be a GradientDrawable.
                GradientDrawable strip_bg = (GradientDrawable) strip.getBackground();
                // Colors longer than three characters are parsed, e.g. "#1E88E5"; three or fewer,
                // e.g. "", use the default strip color from resources.
                if (strip_color.length() > 3) {
                    try {
                        strip_bg.setColor(Color.parseColor(strip_color));
                    } catch (IllegalArgumentException ignored) {
                    }
                } else {
                    strip_bg.setColor(ContextCompat.getColor(context, R.color.strip_default_color));
                }
                strip.setVisibility(View.VISIBLE);

                if (data.getBrandImageUrl() != null && data.getBrandImageUrl().trim().length() > 0) {
                    brandSymbol.setVisibility(VISIBLE);
                    Glide.with(context).load(data.getBrandImageUrl()).into(brandSymbol);
                } else {
                    brandSymbol.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Clears earlier coins, adds six invisible coins (scale 0) placed 235dp from the top, then
     * starts their animations.
     */
    public void animateCoins(int endX, int endY, final CoinAnimationUpdateListener listener) {
        coinLayout.removeAllViews();

        final List<ImageView> imageDrawableList = new ArrayList<>();

        for (int j = 0; j < 6; j++) {
            ImageView coinView = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = AndroidUtils.dpToPx(235.0f);

            coinView.setImageResource(R.drawable.coin);
            coinView.setScaleY(0);
            coinView.setScaleX(0);
            coinView.setLayoutParams(params);

            coinLayout.addView(coinView);

            imageDrawableList.add(coinView);
        }

        // Posting waits until the new coins are laid out, so the arc animation starts from their
        // real positions.
        coinLayout.post(() -> runCoinAnimations(imageDrawableList, endX, endY, listener));
    }

    /**
     * Coin i grows to full size over 250 ms after i*140 ms and flies along a 90 degree arc to
     * (endX, endY) over 450 ms after i*150 ms. The sixth coin (i = 5) starts flying at 750 ms and
     * lands at 1200 ms.
     */
    private void runCoinAnimations(List<ImageView> imageViews, int endX, int endY, CoinAnimationUpdateListener listener) {
        for (int i = 0; i < imageViews.size(); i++) {
            final ImageView coinView = imageViews.get(i);
            coinView.animate()
                    .scaleXBy(1)
                    .scaleYBy(1)
                    .setStartDelay(i * 140)
                    .setDuration(250)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            ArcAnimator arcAnimator = ArcAnimator.createArcAnimator(coinView, endX, endY, 90, Side.RIGHT)
                    .setDuration(450);
            final int position = i;
            arcAnimator.setStartDelay(i * 150);
            arcAnimator.setInterpolator(new AccelerateInterpolator());
            arcAnimator.addListener(new AnimationEndListener() {
                @Override
                public void onFinished() {
                    // Each coin hides itself on arrival, and the listener then runs once per coin,
                    // six times per animateCoins call.
                    coinView.setVisibility(GONE);
                    // play the coin sound only once, for the first coin
                    if (position < 1) {
                        LocoApplication.getInstance().playSound(new AudioBuilder()
                                .setSound(Sound.UPDATE_COINS)
                                .setRate(0.6f)
                                .setVolume(1.5f)
                                .build());
                    }
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });


            arcAnimator.start();

        }
    }

    /**
     * Called as each coin reaches its target, not once for the whole batch.
     */
    public interface CoinAnimationUpdateListener {
        void onAnimationEnd();
    }

    public void showWrongAnswer() {
        // only shown once the user has picked an answer
        if (answerSubmitted) {
            mWatch.setVisibility(GONE);
            mCountDownView.setVisibility(GONE);
            mTimeTextView.setVisibility(GONE);
            mCorrectLayout.setVisibility(GONE);
            // Plays the wrong animation at 1.6 times speed.
            errorAnim.setSpeed(1.6f);
            errorAnim.playAnimation();
            mWrongLayout.setVisibility(VISIBLE);
            mExtraLifeLayout.setVisibility(GONE);
        }
    }

    /**
     * True only when neither the correct nor the wrong layout is visible.
     */
    public boolean isResultHidden() {
        return mWrongLayout.getVisibility() != VISIBLE && mCorrectLayout.getVisibility() != VISIBLE;
    }

    /**
     * Does nothing if the overlay is already up, so the spinner is not restarted, or once results
     * are shown.
     */
    public void showVerifying() {
        if (mLoading.getVisibility() != VISIBLE && !resultsShown) {
            mLoading.setVisibility(VISIBLE);
            mRotateLoading.start();
            mLoadingText.setText(getResources().getString(R.string.verifying_answer));
        }
    }

    public void hideStatus() {
        mStatusTextView.setVisibility(GONE);
        rewardView.setVisibility(GONE);
    }

    /**
     * Zero or negative rewards leave the status line as it was; otherwise the formatted coin
     * reward with a coin icon takes its place.
     */
    public void setCoins(long coins) {
        if (coins <= 0) return;
        mStatusTextView.setVisibility(GONE);
        rewardView.setVisibility(VISIBLE);
        rewardView.appendCoinIcon(String.format(context.getString(R.string.win_n_coins), coins), R.drawable.coin);
    }

    /**
     * 11 to 13 always take "th"; other values go by their last digit, e.g. 22 gives "nd", 3 gives
     * "rd", 4 gives "th".
     */
    String ordinalSuffix(int value) {
        if (value >= 11 && value <= 13) {
            return "th";
        }
        int modulus = value % 10;
        switch (modulus) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
        }
        return "th";
    }

    public void showLoadingNextQuestion(int current, int total) {
        if (mLoading.getVisibility() != VISIBLE) {
            mLoading.setVisibility(VISIBLE);
            mRotateLoading.start();
            // For current 3 of total 10 this is "3rd"; when current equals total the last string
            // is used instead.
            String next = current + ordinalSuffix(current);
            if (total - current == 0) {
                next = getResources().getString(R.string.last);
            }

            // The loading_next_question string must contain the placeholder %COUNT, which is
            // replaced with the ordinal or the last string.
            mLoadingText.setText(getResources().getString(R.string.loading_next_question).replace("%COUNT", next));
        }
    }

    /**
     * Only a lost or viewer status without an answer changes the status text, but any unanswered
     * call disables every row, whatever the status.
     */
    public void showContestStatus(int status, boolean answered) {
        if (status == Contest.USER_CONTEST_STATUS_LOST && !answered) {
            mStatusTextView.setVisibility(View.VISIBLE);
            rewardView.setVisibility(View.GONE);
            mStatusTextView.setText(getResources().getString(R.string.eliminated));
        } else if (status == Contest.USER_CONTEST_STATUS_VIEWER && !answered) {
            mStatusTextView.setVisibility(View.VISIBLE);
            rewardView.setVisibility(View.GONE);
            mStatusTextView.setText(getResources().getString(R.string.viewer));
        }

        if (!answered && answerViews != null) {
            for (AnswerView answerView : answerViews) {
                answerView.setDisable(true);
            }
        }
    }


    public void hideLoading() {
        mRotateLoading.stop();
        mLoading.setVisibility(GONE);
    }

    /**
     * Stores the listener and flag and rewires rows that already exist, since each row keeps the
     * clickable value it got when wired.
     */
    public void configureAnswers(boolean clickable, AnswerClickListener answerClickListener) {
        this.answerClickListener = answerClickListener;
        this.clickable = clickable;

        if (answerViews != null) {
            for (final AnswerView answerView : answerViews) {
                setOnAnswerViewClick(answerView);
            }
        }
    }

    /**
     * Passes the current clickable value along with the tap handler and pulseStatus as the row's
     * second handler.
     */
    public void setOnAnswerViewClick(AnswerView answerView) {
        answerView.setClickListeners(
                this::onAnswerViewTapped,
                clickable,
                this::pulseStatus);
    }

    private void onAnswerViewTapped(View view) {
        selectedAnswerView = (AnswerView) view;
        // The row's option field, not its tag, supplies the option here.
        selectAnswer(selectedAnswerView.option);
    }

    /**
     * Scales the status text up to 1.2 over 80 ms and back over 80 ms; clearAnimation first drops
     * any running view animation.
     */
    private void pulseStatus(View answerView) {
        if (mStatusTextView.getVisibility() == View.VISIBLE && !resultsShown && statusAnimated) {
            mStatusTextView.clearAnimation();
            mStatusTextView.animate().
                    withEndAction(this::resetStatusScale).
                    scaleX(1.2f).
                    scaleY(1.2f).
                    setDuration(80);
        }
    }


    private void resetStatusScale() {
        mStatusTextView.animate().scaleX(1f).scaleY(1f).setDuration(80);
    }

    /**
     * Marks the row whose uid matches case-insensitively and disables the rest. Unlike
     * selectAnswer, it ignores clickable, does not set selectedOptionUid and does not notify the
     * listener.
     */
    public void setAnswer(String answer) {
        answerSubmitted = true;
        for (AnswerView answerView : answerViews) {
            if (((QuestionOption) answerView.getTag()).uid.equalsIgnoreCase(answer)) {
                answerView.markSelected();
            } else {
                answerView.setDisable(true);
            }
        }
    }

    public void selectAnswer(final QuestionOption option) {
        if (clickable) {
            answerSubmitted = true;
            selectedOptionUid = option.uid;
            // The listener runs before other rows are disabled; the tapped row itself is never
            // disabled here.
            if (answerClickListener != null) {
                answerClickListener.onClick(option);
            }

            for (final AnswerView answerView : answerViews) {
                if (!((QuestionOption) answerView.getTag()).uid.equalsIgnoreCase(option.uid)) {
                    answerView.setDisable(true);
                }
            }
        }
    }

    public void setTime(String time) {
        mTimeTextView.setText(time);
    }

    @SuppressLint("DefaultLocale")
    public void setQuestion(Question question) {
        this.question = question;
        // Rank 3 and text "Capital?" gives "Q3. Capital?".
        mQuestionText.setText(String.format("Q%d. %s", question.question_rank, question.text));
        // The view id becomes the text's hash code.
        mQuestionText.setId(question.text.hashCode());
        setCoins(question.rewardCoins);
        addAnswers(question.options);
    }

    /**
     * Rows are inflated without attaching (false), tagged with their option and then added to the
     * container in option order; the list is cleared first, so it holds only this question's rows.
     */
    public void addAnswers(ArrayList<QuestionOption> options) {
        answerViews.clear();
        for (QuestionOption option : options) {
            AnswerView answerView = (AnswerView) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.answer_layout, mContainer, false);
            answerView.setTag(option);
            answerView.setAnswerData(option);
            setOnAnswerViewClick(answerView);
            answerViews.add(answerView);
            mContainer.addView(answerView);
        }
    }

    public void resetAnswers() {
        for (final AnswerView answerView : answerViews) {
            answerView.hideCount();
        }
    }

    /**
     * Marks results as shown even when the stats are missing. Percent uses integer division: 37 of
     * 120 answers gives 3700 / 120 = 30; a zero total gives 0.
     */
    public void setStats(ContestStatus contestStatus) {
        resultsShown = true;
        if (answerViews != null && contestStatus.question_stats != null) {
            if (contestStatus.question_stats.answer_dist != null) {
                ArrayList<String> resultsUids = new ArrayList<>();
                for (AnswerView answerView : answerViews) {
                    QuestionOption option = (QuestionOption) answerView.getTag();
                    for (AnswerStats answerStat : contestStatus.question_stats.answer_dist) {
                        if (option.uid.equalsIgnoreCase(answerStat.option_uid)) {
                            // Records matched uids so the second pass can find options missing
                            // from the distribution; an option listed twice in the distribution
                            // gets showResult twice.
                            resultsUids.add(option.uid);
                            int percent = 0;
                            if (contestStatus.question_stats.total_answer != 0) {
                                percent = (answerStat.count * 100) / contestStatus.question_stats.total_answer;
                            }
                            answerView.showResult(option.uid.equalsIgnoreCase(contestStatus.question_stats.correct_option_uid),
                                    answerStat.count, percent);
                        }
                    }
                }

                // options without any answers still get their result shown
                for (AnswerView answerView : answerViews) {
                    QuestionOption option = (QuestionOption) answerView.getTag();
                    if (!resultsUids.contains(option.uid)) {
                        // Options with no entry in the distribution show zero answers and zero
                        // percent, still flagged if they are the correct one.
                        answerView.showResult(option.uid.equalsIgnoreCase(contestStatus.question_stats.correct_option_uid),
                                0, 0);
                    }
                }
            }
        }
    }

    /**
     * Called from selectAnswer only while clickable is true.
     */
    public interface AnswerClickListener {
        void onClick(QuestionOption option);
    }
}
