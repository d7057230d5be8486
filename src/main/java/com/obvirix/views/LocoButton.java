/*
 * A button that loads its typeface from a .ttf asset chosen by a styled attribute, plays a click
 * sound on each click, and moves its label by changing its top padding when pressed. The public
 * setPadding records the top value as the resting base. The press effect and setAlignText write
 * through super.setPadding instead, so they move the label without changing that base.
 */
package com.obvirix.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obvirix.Config;
import com.obvirix.LocoApplication;
import com.obvirix.R;
import com.obvirix.util.AudioBuilder;
import com.obvirix.util.Sound;

public class LocoButton extends AppCompatButton {

    /**
     * Kept so that setFont can load assets after construction.
     */
    private Context context;
    private boolean alignText;
    /**
     * -1 means no base has been recorded yet; onCreateDrawableState then takes the current top
     * padding as the base.
     */
    private int basePaddingTop = -1;
    /**
     * Prefix for asset paths; changing it affects only fonts loaded afterwards, not the one set in
     * the constructor.
     */
    private String fontsRootPath = "fonts/";
    private String fontName;


    public LocoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LocoButton);

        // Styleable index 0 is read as the align flag, defaulting to true; index 1 below is the
        // font type.
        alignText = array.getBoolean(0, true);

        // Type 12 is used when the attribute is absent, and a lookup that yields null falls back
        // to "Rubik-Regular".
        int fontType = array.getInt(1, 12);
        fontName = Config.fontNames.get(fontType);

        try {
            setTypeface(loadTypefaceSafely(context, fontName != null ? fontName : "Rubik-Regular"));
        } catch (Exception e) {
        }

        // The TypedArray is recycled after all reads; the empty catch above lets a font failure
        // still reach this line.
        array.recycle();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Internal padding shifts call super.setPadding, so only callers of this public method
        // change the recorded base.
        basePaddingTop = top;
    }

    /**
     * Any exception from the asset lookup becomes null, which is then passed to setTypeface.
     */
    private Typeface loadTypefaceSafely(Context context, String fontName) {
        try {
            return loadTypeface(context, fontName);
        } catch (Exception e) {
            return null;
        }
    }

    public void setAlignText(boolean yesOrNo) {
        alignText = yesOrNo;
        // Turning alignment off drops the top padding to 0 at once; turning it on changes nothing
        // until the next drawable-state refresh.
        if (!alignText) {
            super.setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        }
    }

    public Typeface loadTypeface(Context context, String fontName) {
        // For example, "Rubik-Regular" with the default root gives "fonts/Rubik-Regular.ttf".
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
        // Null, blank, or "none" in any letter case selects the platform default typeface instead
        // of an asset.
        if (fontName == null || fontName.trim().length() <= 0 || fontName.equalsIgnoreCase("none")) {
            setTypeface(Typeface.DEFAULT);
        } else {
            setTypeface(loadTypefaceSafely(context, fontName));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace);

        // With alignment off, the top padding is pinned to 0 on every state change.
        if (!alignText) {
            super.setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
            return drawableState;
        }

        if (basePaddingTop == -1) {
            basePaddingTop = getPaddingTop();
        }
        // A pressed entry anywhere in the array sets top padding to base + 20 and returns. Each
        // non-pressed entry seen before it sets base - 10, so with a base of 30 an unpressed
        // button rests at 20 and a pressed one sits at 50. An empty array leaves the padding
        // unchanged.
        for (int state : drawableState) {
            if (state == android.R.attr.state_pressed) {
                super.setPadding(getPaddingLeft(), alignText ? basePaddingTop + 20 : basePaddingTop, getPaddingRight(), getPaddingBottom());
                return drawableState;
            }
            super.setPadding(getPaddingLeft(), basePaddingTop - 10, getPaddingRight(), getPaddingBottom());
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // The sound is requested before the superclass runs the click listeners.
        LocoApplication.getInstance().playSound(new AudioBuilder()
                .setSound(Sound.BUTTON_CLICK));
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only this action triggers the extra performClick; every event is still passed to the
        // superclass.
        if (event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
            performClick();
        }
        return super.onTouchEvent(event);
    }
}
