package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.smartadserver.android.instreamsdk.R;

import sdk.common.lib.core.util.TimeFormatter;
import sdk.common.lib.core.util.UiHandler;
import sdk.common.lib.player.model.adbreak.AdBreakPosition;

/**
 * Label used to draw the remaining time before an ad break.
 */
public class SVSAdLabel extends TextView {

    public SVSAdLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {

    }

    /**
     * Clears the label text
     */
    public void clearText() {
        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                setText("");
            }
        });
    }

    /**
     * Shows a countdown message based on the provided position
     * @param forPosition       the ad break position used to choose the message
     * @param currentPosition   the current position
     * @param endPosition       the position at which the countdown ends
     */
    public void showCountdown(final AdBreakPosition forPosition, long currentPosition, long endPosition) {
        // Clamped so an end position already passed shows zero instead of a negative time. For
        // example, current 12000 and end 10000 give 0.
        long timeToAdBreak = endPosition - currentPosition;
        if (timeToAdBreak <= 0) {
            timeToAdBreak = 0;
        }
        // Copied into a final local so the Runnable can capture it. The text is set on the UI
        // handler, not on the calling thread.
        final long remaining = timeToAdBreak;

        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the three listed positions set text. Any other value, such as UNKNOWN,
                // leaves the previous text on screen.
                switch (forPosition) {
                    case PREROLL:
                        setText(getContext().getString(R.string.svs_ui_adbreak_preroll_countdown_message, TimeFormatter.formatTime(remaining)));
                        break;
                    case MIDROLL:
                        setText(getContext().getString(R.string.svs_ui_adbreak_midroll_countdown_message, TimeFormatter.formatTime(remaining)));
                        break;
                    case POSTROLL:
                        setText(getContext().getString(R.string.svs_ui_adbreak_postroll_countdown_message, TimeFormatter.formatTime(remaining)));
                        break;
                }
            }
        });
    }
}
