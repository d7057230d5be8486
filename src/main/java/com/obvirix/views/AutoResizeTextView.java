/*
 * Shrinks the font until the text fits the laid-out box, and ellipsizes the text when even the
 * smallest size overflows. The size last set through setTextSize becomes the ceiling. Text and
 * size changes flag a resize, and the fitting happens in onLayout, which measures with
 * StaticLayout at falling sizes down to a floor of 12 px. Sizes found during layout go to the
 * paint directly, so they never replace the ceiling.
 */
package com.obvirix.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Auto-resizing text view
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Set by text and size changes; cleared once a fit has been completed in onLayout.
     */
    private boolean needsResize = false;

    private float lastTextSize = 0;

    /**
     * Ceiling in pixels, refreshed from getTextSize on every setTextSize call; zero turns fitting
     * off.
     */
    private float maxTextSize;

    private float minTextSize = 12;

    /**
     * Kept so measuring layouts use the same spacing as the view itself.
     */
    private float lineSpacingMultiplier = 1.0f;

    private float lineSpacingExtra = 0.0f;

    private boolean addEllipsis = true;

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The size from attributes or style becomes the starting ceiling.
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {

        needsResize = true;
        // Reset to the maximum text size
        if (maxTextSize > 0) {
            // Goes through super so the override does not rewrite maxTextSize.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            lastTextSize = maxTextSize;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // A resize is flagged only when a dimension really changed.
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    public void setTextSize(float size) {

        super.setTextSize(size);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {

        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {

        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (changed || needsResize) {
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            CharSequence text = getText();
            // Nothing to fit here: no text, no room, or no ceiling, so normal layout runs
            // unchanged.
            if (text == null || text.length() == 0 || heightLimit <= 0
                    || widthLimit <= 0 || maxTextSize == 0) {
                super.onLayout(changed, left, top, right, bottom);
                return;
            }

            TextPaint paint = getPaint();
            float targetTextSize = lastTextSize > 0 ? Math.min(maxTextSize, lastTextSize) : maxTextSize;
            int textHeight = measureTextHeight(text, paint, widthLimit, targetTextSize);

            // Steps down 2 px at a time, clamped at the floor: with a ceiling of 20 and a floor of
            // 12 the tries are 20, 18, 16, 14, 12, and from 13 the next try is 12.
            while (textHeight > heightLimit && targetTextSize > minTextSize) {
                targetTextSize = Math.max(targetTextSize - 2, minTextSize);
                textHeight = measureTextHeight(text, paint, widthLimit, targetTextSize);
            }

            if (addEllipsis && targetTextSize == minTextSize && textHeight > heightLimit) {
                // Start with the longest possible text and gradually trim it down
                StaticLayout layout = new StaticLayout(
                        text,
                        paint,
                        widthLimit,
                        Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier,
                        lineSpacingExtra,
                        false);

                if (layout.getLineCount() > 0) {
                    // Keeps lines up to the one before the line at the height limit; if that falls
                    // before the first line, the text is cleared.
                    int lastLine = layout.getLineForVertical(heightLimit) - 1;

                    if (lastLine < 0) {
                        setText("");
                    } else {
                        int start = layout.getLineStart(lastLine);
                        int end = layout.getLineEnd(lastLine);
                        float lineWidth = layout.getLineWidth(lastLine);
                        float ellipseWidth = paint.measureText("...");
                        int trimmedEnd = end;

                        // Drops one character at a time from the end of the kept line and
                        // remeasures from the line start until line plus ellipsis fit the width.
                        while ((widthLimit < (lineWidth + ellipseWidth))) {
                            float measureText = paint.measureText(text.subSequence(start, --trimmedEnd + 1)
                                    .toString());

                            lineWidth = measureText;
                        }
                        setText(text.subSequence(0, (trimmedEnd)) + "...");
                    }
                }
            }

            // Set on the paint rather than through setTextSize, so maxTextSize keeps the ceiling.
            paint.setTextSize(targetTextSize);
            setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

            needsResize = false;
        }

        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Returns the pixel height of the text at this width and size, leaving the paint at textSize.
     */
    private int measureTextHeight(CharSequence text, TextPaint paint, int width, float textSize) {

        paint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return staticLayout.getHeight();
    }
}
