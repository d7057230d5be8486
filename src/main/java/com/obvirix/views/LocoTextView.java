/*
 * A text view that loads an asset typeface the same way the buttons do, can underline its text,
 * and can replace a text token with an inline icon. When the shadow flag is set, onDraw draws
 * twice: first with a resource-colored shadow and no shader, then with the gradient shader on top.
 * A Handler-driven runnable can also reveal text one character at a time and run a callback at the
 * end.
 */
package com.obvirix.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvirix.Config;
import com.showtimeapp.R;

public class LocoTextView extends AppCompatTextView {

    private Context context;
    private boolean underline;
    private String fontsRootPath = "fonts/";
    private String fontName;
    private boolean shadowEnabled;
    /**
     * The overlay shader, used only by the second draw pass when the shadow flag is set.
     */
    private Shader gradient;
    /**
     * Bound to the Looper of the thread that constructs the view, so the typing task runs on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Milliseconds between typing steps; it can be changed with setDelay.
     */
    private int typingDelay = 40;
    private int typingIndex;
    private String typingText;
    private boolean pendingFlag = false;
    private Runnable typingFinishedCallback;
    /**
     * Holds a color resource id that is resolved on each draw, not a packed color value.
     */
    private int shadowColorRes = R.color.loco_textview_default_shadow_color;

    public LocoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The gradient runs from (2,0) to (4,60) with three evenly spaced colors, since positions
        // are null, and is mirrored beyond that span.
        gradient = new LinearGradient(2, 0, 4, 60, new int[]{
                Color.parseColor("#ff8a00"), ContextCompat.getColor(context, R.color.secondary2Light), Color.parseColor("#88ff00f6")
        }, null, Shader.TileMode.MIRROR);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, com.obvirix.R.styleable.LocoTextView);
        // Styleable index 2 is underline, index 1 is shadow and index 0 is font type.
        underline = array.getBoolean(2, false);
        if (underline) {
            // The current text is read as a plain string, so existing spans
            // are lost.
            setText(underlined(getText().toString()));
        }

        shadowEnabled = array.getBoolean(1, false);
        if (shadowEnabled) {
            setShadowLayer(2, 1, 1, Color.DKGRAY);
        }

        // The default of 12 and the "Rubik-Regular" fallback match LocoButton.
        int fontType = array.getInt(0, 12);
        fontName = Config.fontNames.get(fontType);

        try {
            setTypeface(loadTypefaceSafely(context, fontName != null ? fontName : "Rubik-Regular"));
        } catch (Exception e) {
        }

        array.recycle();
    }

    private Typeface loadTypefaceSafely(Context context, String fontName) {
        try {
            // A failure returns null, which is then passed to setTypeface.
            return loadTypeface(context, fontName);
        } catch (Exception e) {
            return null;
        }
    }

    public Typeface loadTypeface(Context context, String fontName) {
        // Same path rule as LocoButton: root + name + ".ttf".
        String mFontPath = fontsRootPath + fontName + ".ttf";
        AssetManager assetManager = context.getAssets();
        return Typeface.createFromAsset(assetManager, mFontPath);
    }

    public String getFontsRootPath() {
        return fontsRootPath;
    }

    public void setFontsRootPath(String fontsRootPath) {
        this.fontsRootPath = fontsRootPath;
    }

    public String getFont() {
        return fontName;
    }

    public void setFont(String fontName) {
        this.fontName = fontName;
        // Null, blank, or "none" in any letter case gives Typeface.DEFAULT.
        if (fontName == null || fontName.trim().length() <= 0 || fontName.equalsIgnoreCase("none")) {
            setTypeface(Typeface.DEFAULT);
        } else {
            setTypeface(loadTypefaceSafely(context, fontName));
        }
    }

    public void setShadowColor(int color) {
        // Takes a color resource id; invalidate makes the next onDraw use it.
        this.shadowColorRes = color;
        invalidate();
    }

    public void setColorForShadowedText(int color) {
        // All three stops resolve to the same color, so the overlay drawn over the shadow pass is
        // one flat color.
        gradient = new LinearGradient(2, 0, 4, 60, new int[]{
                ContextCompat.getColor(context, color), ContextCompat.getColor(context, color), ContextCompat.getColor(context, color)
        }, new float[]{0, 3, 1}, Shader.TileMode.MIRROR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowEnabled) {
            // The shader is cleared so the shadow pass uses the plain text color; the gradient is
            // set afterwards for the second pass below.
            getPaint().setShadowLayer(3, -3, 2, ContextCompat.getColor(context, shadowColorRes));
            getPaint().setShader(null);
            super.onDraw(canvas);
            getPaint().clearShadowLayer();
            getPaint().setShader(gradient);
        }
        // Without the shadow flag this is the only pass; with it, this pass paints the gradient
        // over the shadowed one.
        super.onDraw(canvas);
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
        String text = getText().toString();
        // The text is read as a plain string in both branches, so spans are dropped either way.
        setText(underline ? underlined(text) : text);
    }

    private CharSequence underlined(String text) {
        SpannableString result = new SpannableString(text);
        result.setSpan(new UnderlineSpan(), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public void setDelay(int millis) {
        typingDelay = millis;
    }

    /**
     * Replaces the token ":c" with the coin drawable.
     */
    public void appendCoinIcon(String text, int size) {
        replaceTokenWithIcon(text, ":c", R.drawable.coin);
    }

    public void replaceTokenWithIcon(String fullText, String matchPattern, int drawableResId) {
        // Only the first occurrence is replaced; for "Win 50 :c", start is 7 and the span covers 7
        // to 9.
        int start = fullText.indexOf(matchPattern);
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        Drawable chip = ContextCompat.getDrawable(context, drawableResId);

        // If the token is absent or the drawable cannot be loaded, the text is left unchanged.
        if (chip == null || start < 0) {
            return;
        } else {
            // The icon is drawn as a square one line high.
            chip.setBounds(0, 0, getLineHeight(), getLineHeight());
        }

        builder.setSpan(new ImageSpan(chip, ImageSpan.ALIGN_BOTTOM), start, start + matchPattern.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(builder, TextView.BufferType.SPANNABLE);
    }

    private Runnable typingTask = new Runnable() {
        @Override
        public void run() {
            // Shows a prefix of typingIndex characters and then advances the index; typingText
            // must be set before this runs.
            setText(typingText.subSequence(0, typingIndex++));
            // For "Hi" starting at index 0, the view shows "", "H" and "Hi"; then the index
            // reaches 3, which exceeds 2, and the loop ends.
            if (typingIndex <= typingText.length()) {
                handler.postDelayed(typingTask, typingDelay);
            } else {
                // Drops any other queued copy of this task before the finish callback runs.
                handler.removeCallbacks(typingTask);
                if (typingFinishedCallback != null) {
                    typingFinishedCallback.run();
                }
            }
        }
    };
}
