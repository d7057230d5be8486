package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.smartadserver.android.instreamsdk.R;

import sdk.common.lib.core.util.UiHandler;
import sdk.common.lib.player.model.skip.SkipInfo;

/**
 * Class in charge of showing a skip button related to the SVS ui interface.
 *
 */
public class SVSSkipButton extends Button {

    public boolean countdownEnabled;
    public Context context;
    public long skipOffset = -1;


    /**
     * Constructor used when inflating from xml
     * @param context           The context of the application
     * @param attrs             The attributes from the xml.
     */
    public SVSSkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static Context getButtonContext(SVSSkipButton button) {
        return button.context;
    }

    public final void init(Context context) {
        this.context = context;
        countdownEnabled = true;
        disableSkip();
    }

    /**
     * Hides the skip label or countdown
     */
    public void disableSkip() {
        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                setText("");
                setVisibility(View.GONE);
                setEnabled(false);
            }
        });
    }

    /**
     * Configures what the label should show and if it should be shown or not
     *
     * @param skipInfo data with the required info for configuring the skip button
     */
    public void applySkipInfo(SkipInfo skipInfo) {
        // Disabled synchronously so the next enableSkip sees isEnabled false and sets the skip
        // text again for the new ad.
        setEnabled(false);

        final boolean skipable = skipInfo != null && skipInfo.isSkippable();

        // Null skip info gives offset 0, so any later updateSkip enables skip at once. Before any
        // call the offset is -1, with the same effect.
        this.skipOffset = skipInfo != null ? skipInfo.getOffset() : 0;

        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                setText("");
                setVisibility(skipable ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void updateSkip(long adBreakPosition, long remainingBreakDuration) {
        final long skipCountdown = skipOffset - adBreakPosition;
        if (skipCountdown <= 0) {
            // Skip button
            enableSkip();
            // The view id switches between the skip and countdown ids, so a lookup by either id
            // finds the button only in that state.
            setId(R.id.svs_adplayerview_skip_button);
        } else {
            // Countdown
            if (countdownEnabled) {
                showCountdown(skipCountdown);
                setId(R.id.svs_adplayerview_skip_countdown_label);

            } else {
                // With the countdown off, the text stays cleared until the skip point is reached.
                UiHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setText("");
                    }
                });
            }
        }
    }

    /**
     * Shows the remaining time before the ad can be skipped
     */
    public final void showCountdown(final long remaining) {
        // Show countdown
        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Compute countdown value
                final String remainingString = String.valueOf((remaining / 1000) + 1);
                // remainingString rounds up to whole units of 1000. For example, remaining 1800
                // shows 2, remaining 1000 also shows 2, and 999 shows 1.
                setText(getButtonContext(SVSSkipButton.this).getString(R.string.svs_ui_skip_countdown_message, remainingString));
            }
        });
    }
    /**
     * Makes the skip button clickable and display the correct text
     */
    public final void enableSkip() {
        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Acts only on the first call after a disable, so calls made on every update do
                // not reset the text. Visibility is not changed here: the button stays GONE unless
                // applySkipInfo marked it skippable.
                if (!isEnabled()) {
                    String skipText = getButtonContext(SVSSkipButton.this).getString(R.string.svs_ui_skip_button);
                    if (skipText.isEmpty()) {
                        skipText = "Skip";
                    }
                    setText(skipText);
                    setEnabled(true);
                }
            }
        });

    }

    public void setEnableSkipCountdown(boolean enabled) {
        countdownEnabled = enabled;
    }
}
