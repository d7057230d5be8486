/*
 * Draws a circular progress indicator: a full background ring, a progress arc whose sweep is the
 * progress percentage of 360 degrees starting at startAngle, and a centred label with the rounded
 * progress between a prefix and a suffix. initView sets defaults, overrides them from XML
 * attributes and builds the paints and the label. onMeasure forces a square size and computes
 * circleBounds, which onDraw needs before it can draw anything useful. Progress changes come from
 * setProgress directly or from animateProgress, whose ObjectAnimator calls setProgress on each
 * frame by property name. The label lives in a LinearLayout that is measured, laid out and drawn
 * by hand inside onDraw.
 */
package com.obvirix.views;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eralp.circleprogressview.ProgressAnimationListener;
import com.obvirix.util.functions.AndroidUtils;
import com.showtimeapp.R;

public class CustomCircleProgressView extends View {

    private int circleColor;
    private float circleWidth;
    private int backgroundColor;
    private float backgroundWidth;

    /**
     * Progress in percent; setProgress and the end of animateProgress cap it at 100.
     */
    private float progress;
    private String textPrefix;
    private String textSuffix;
    private boolean textEnabled;
    private int textColor;
    private int textSize;
    private int dialColor;
    private Interpolator interpolator;
    private RectF circleBounds;
    private float startAngle;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint secondaryPaint;
    private Paint knobPaint;
    private float knobX;
    private float knobY;

    private int largeMargin = AndroidUtils.dpToPx(6);
    private int mediumMargin = AndroidUtils.dpToPx(4);
    private int smallMargin = AndroidUtils.dpToPx(2);
    private float viewSize;
    private TextView textView;
    LinearLayout textContainer;

    private ProgressAnimationListener animationListener;
    private float knobRadius;
    private final Context context;


    public CustomCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    int sprayColor = -1;
    int orangeColor = -1;

    int redColor = -1;

    ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * setDefaults must run before the styled attributes are read, because each getter below falls
     * back to the current field value, so an attribute absent from the XML keeps its default.
     */
    private void initView(Context context, AttributeSet attrs) {
        circleBounds = new RectF();

        sprayColor = getResources().getColor(R.color.n_spray);
        orangeColor = getResources().getColor(R.color.n_orange);
        redColor = getResources().getColor(R.color.n_red);
        setDefaults();

        TypedArray themes = context.getTheme().obtainStyledAttributes(attrs, com.obvirix.R.styleable.CircularProgressView, 0, 0);
        try {
            // Attributes are read by position in the CircularProgressView styleable, so these
            // indices must match its attribute order.
            progress = themes.getFloat(4, progress);
            circleWidth = themes.getDimension(3, circleWidth);
            backgroundWidth = themes.getDimension(1, backgroundWidth);
            circleColor = themes.getInt(2, circleColor);
            backgroundColor = themes.getInt(0, backgroundColor);
            textColor = themes.getInt(5, textColor);
            textSize = themes.getInt(7, textSize);
            // getString gives null when the attribute is absent; getTextPrefix and getTextSuffix
            // turn that null into an empty string.
            textPrefix = themes.getString(6);
            textSuffix = themes.getString(8);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if one of the reads
            // throws.
            themes.recycle();
        }

        // The paints are built after the attributes are read so they take the final colours and
        // stroke widths.
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(circleColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(circleWidth);

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(getResources().getColor(R.color.text_secondary));
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStrokeWidth(AndroidUtils.dpToPx(2));


        // The label is not a child of this view; its container is sized to the whole view during
        // onDraw and centres the text through its gravity.
        textView = new TextView(context);
        textView.setVisibility(VISIBLE);
        // TextView.setTextSize(float) treats the value as scaled pixels, so the default of 20
        // means 20sp.
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textContainer = new LinearLayout(context);
        textContainer.setGravity(Gravity.CENTER);
        textContainer.addView(textView);

        updateText(textEnabled);
    }


    /**
     * Rounds progress to a whole number, e.g. 42.6 with suffix "%" shows "43%", then shows or
     * hides the label and asks for a redraw.
     */
    private void updateText(boolean enabled) {
        textView.setText(getTextPrefix() + String.valueOf(Math.round(progress)) + getTextSuffix());
        textView.setVisibility(enabled ? VISIBLE : GONE);
        invalidate();
    }

    private void setDefaults() {
        progress = 0;
        circleWidth = getResources().getDimension(R.dimen.default_circle_width);
        backgroundWidth = getResources().getDimension(R.dimen.default_circle_background_width);
        circleColor = Color.BLACK;
        textColor = Color.BLACK;
        backgroundColor = Color.GRAY;
        // Canvas angles run clockwise from the 3 o'clock position, so -90 starts the arc at 12
        // o'clock.
        startAngle = -90;
        textEnabled = true;
        textSize = 20;
        dialColor = Color.parseColor("#D8493B");

        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        knobPaint.setStrokeCap(Paint.Cap.BUTT);
        knobPaint.setTextAlign(Paint.Align.CENTER);
        knobRadius = AndroidUtils.dpToPx(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(circleBounds, backgroundPaint);
        // Maps percent to sweep degrees: 25 gives 90, a quarter ring running clockwise from the
        // top.
        final float angle = 360 * progress / 100;
        canvas.drawArc(circleBounds, startAngle, angle, false, progressPaint);
        // update the knob position
        final double angleRad = Math.toRadians(450 - angle);
        updateKnobPosition(angleRad);
        // The progress paint colour is reapplied from circleColor on every draw.
        int progressColor = circleColor;
        knobPaint.setColor(progressColor);
        progressPaint.setColor(progressColor);
        canvas.drawCircle(knobX, knobY, 0, knobPaint);
        canvas.drawCircle(circleBounds.centerX(), circleBounds.top, 0, knobPaint);
        // The text is painted last so it sits above both rings, laid out centred over the view.
        textContainer.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        textContainer.layout(0, 0, getWidth(), getHeight());
        textContainer.draw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the offered width and height, so the measured view is square.
        int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewSize = Math.min(widthSize, heightSize);
        setMeasuredDimension((int) viewSize, (int) viewSize);

        float maxCircleWidth = circleWidth > backgroundWidth ? circleWidth : backgroundWidth;
        float left = 0f;
        float top = 0f;

        float right = viewSize;
        float bottom = viewSize;

        // A stroke is centred on its path, so half of the widest stroke plus half of 10dp is
        // trimmed from each side to keep the rings inside the view. For example, a 200px view with
        // a 20px stroke, where 10dp is 30px, is inset 25px per side, giving bounds from 25 to 175.
        float horizontalInset = maxCircleWidth + AndroidUtils.dpToPx(10);
        float verticalInset = maxCircleWidth + AndroidUtils.dpToPx(10);

        left += (horizontalInset / 2);
        top += (verticalInset / 2);
        right -= (horizontalInset / 2);
        bottom -= (verticalInset / 2);

        circleBounds.set(left, top, right, bottom);
    }

    public void setDialColor(int dialColor) {
        this.dialColor = dialColor;
        requestLayout();
        invalidate();
    }


    public float getCircleWidth() {
        return circleWidth;
    }

    /**
     * requestLayout makes onMeasure recompute circleBounds for the new stroke width.
     */
    public void setCirclerWidth(float circlerWidth) {
        this.circleWidth = circlerWidth;
        progressPaint.setStrokeWidth(circlerWidth);
        requestLayout();
        invalidate();
    }


    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        progressPaint.setColor(circleColor);
        invalidate();
    }


    public Interpolator getInterpolator() {
        return interpolator;
    }

    /**
     * Read only when animateProgress starts an animation; null falls back to a
     * DecelerateInterpolator.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public String getTextPrefix() {
        return textPrefix != null ? textPrefix : "";
    }

    public void setTextPrefix(String textPrefix) {
        this.textPrefix = textPrefix;
        updateText(textEnabled);
    }

    public String getTextSuffix() {
        return textSuffix != null ? textSuffix : "";
    }

    public void setTextSuffix(String textSuffix) {
        this.textSuffix = textSuffix;
        updateText(textEnabled);
    }


    public float getProgress() {
        return progress;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textView.setTextSize(textSize);
        invalidate();
    }

    public void setTextEnabled(boolean textEnabled) {
        this.textEnabled = textEnabled;
        updateText(textEnabled);
    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * The new angle is used on the next draw, which this setter does not request.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(textColor);
        invalidate();
    }


    @Keep
    public void setProgress(final float progress) {
        this.progress = progress <= 100 ? progress : 100;
        textView.setText(textPrefix + String.valueOf(Math.round(this.progress)) + textSuffix);
        updateText(textEnabled);
        invalidate();

        // The listener receives the argument as passed, before the cap.
        if (animationListener != null)
            animationListener.onValueChanged(progress);
    }


    /**
     * Given only an end value, ObjectAnimator starts from the current getProgress result and calls
     * setProgress on each frame for duration milliseconds.
     */
    public void animateProgress(final float progress, final int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator != null ? interpolator : new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Stores the capped target directly once the animation ends, without a redraw.
                CustomCircleProgressView.this.progress = progress <= 100 ? progress : 100;
                if (animationListener != null)
                    animationListener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        // Each frame also rewrites the label from the animated value.
        animator.addUpdateListener(this::updateTextFromAnimator);
        animator.start();

        // Fires once with the target as soon as the animation starts, in addition to the per-frame
        // calls made through setProgress.
        if (animationListener != null)
            animationListener.onValueChanged(progress);

    }

    private void updateTextFromAnimator(ValueAnimator animator) {
        textView.setText(getTextPrefix() + String.valueOf(Math.round((float) animator.getAnimatedValue())) + getTextSuffix());
    }

    public ProgressAnimationListener getProgressAnimationListener() {
        return animationListener;
    }

    /**
     * Places the knob on a circle whose radius is half the bounds width; the sine term is
     * subtracted because screen y grows downward.
     */
    private void updateKnobPosition(double angleRad) {
        final float radius = circleBounds.width() / 2;
        knobX = circleBounds.centerX() + (float) (radius * Math.cos(angleRad));
        knobY = circleBounds.centerY() - (float) (radius * Math.sin(angleRad));
    }

}
