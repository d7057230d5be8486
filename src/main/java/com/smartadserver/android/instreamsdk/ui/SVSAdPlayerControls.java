package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smartadserver.android.instreamsdk.R;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;

import sdk.common.lib.core.util.UiHandler;
import sdk.common.lib.player.model.adbreak.AdBreakPosition;
import sdk.common.lib.player.model.ad.AdInfo;
import sdk.common.lib.player.model.skip.SkipInfo;

/**
 * Layout used as the view controller for the video player. It displays the different buttons
 * for interacting with the player.
 */


public class SVSAdPlayerControls extends LinearLayout {

    /**
     * Interface used to communicate any event from the button to the view controller.
     */
    public interface ControlsListener {
        /**
         * Called when the fullscreen button is pressed
         *
         * @param enterFullscreen <code>true</code> if the player has to enter fullscreen mode, <code>false</code> if it has to exit it
         */
        void onFullscreenRequested(boolean enterFullscreen);

        /**
         * Called when the skip button is pressed
         */
        void onSkipRequested();
        /**
         * Called when represented controls have been clicked
         */
        void onControlsClicked();
    }

    public SVSSkipButton skipButton;
    public SVSAdLabel adLabel;
    public ImageButton enterFullscreenButton;
    public ImageButton exitFullscreenButton;
    public SVSAdPlayerConfiguration adPlayerConfiguration;
    public View fullscreenButtonsContainer;

    public ControlsListener listener;

    public SVSAdPlayerControls(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Creates the layout.
     *
     * @param context the context used for inflating the xml
     */
    public final void init(Context context) {
        inflate(context, R.layout.svs_ad_player_controls, this);
        bindViews();
        setUpListeners();
    }

    /**
     * Finds all the views from the layout xml
     */
    public final void bindViews() {
        // The casts rely on the view types in the layout; a mismatch throws ClassCastException
        // here, during construction.
        skipButton = (SVSSkipButton) findViewById(R.id.svs_ui_skip);
        adLabel = (SVSAdLabel) findViewById(R.id.svs_adplayerview_adBreak_countdown_label);
        enterFullscreenButton = (ImageButton) findViewById(R.id.svs_adplayerview_fullscreen_button);
        exitFullscreenButton = (ImageButton) findViewById(R.id.svs_adplayerview_exitFullscreen_button);
        fullscreenButtonsContainer = findViewById(R.id.svs_ui_fullscreen_buttons_container);

        // Black at alpha 178 of 255, about 70% opaque. Radius 5 with no offset gives an even halo
        // behind the text.
        int shadowColor = Color.argb(178, 0, 0, 0);
        skipButton.setShadowLayer(5, 0, 0, shadowColor);
        adLabel.setShadowLayer(5, 0, 0, shadowColor);
    }

    /**
     * Sets up all the click listeners for the UI
     */
    public final void setUpListeners() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchSkip(SVSAdPlayerControls.this);
            }
        });

        enterFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchFullscreen(SVSAdPlayerControls.this, true);
            }
        });

        exitFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchFullscreen(SVSAdPlayerControls.this, false);
            }
        });

        // On television devices no click or touch listener is set, so onControlsClicked is never
        // reported.
        if (!UiHandler.isTelevision()) {
            // Setup touch on player to report clicks on the controls
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getControlsListener(SVSAdPlayerControls.this) != null)
                        getControlsListener(SVSAdPlayerControls.this).onControlsClicked();
                }
            });
            setOnTouchListener(new OnTouchListener() {

                float startX;
                float startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_MASK strips the pointer index, so events from additional pointers
                    // match no case and are ignored.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float x = event.getX();
                            float y = event.getY();

                            // Straight-line movement between down and up, in pixels. For example,
                            // a move of 60 by 60 gives about 84.9, which counts as a swipe and not
                            // a click.
                            double distance = Math.sqrt(Math.pow(x - startX, 2) + Math.pow(y - startY, 2));
                            if (distance < 80) { // To avoid the click with swipe
                                // A click occurred
                                performClick();
                            }
                            break;
                    }
                    // Returning true consumes every touch, so the view's own click handling never
                    // fires. performClick below is the only path to the click listener.
                    return true;
                }
            });
        }
    }

    /**
     * Used to show or hide the countdown depending on the current data
     *
     * @param adBreakPosition        the current position in terms of the ad break
     * @param adBreakCurrentPosition the current position used for the skip countdown
     * @param adBreakNextEndPosition the end position passed to the skip button
     * @param currentPosition        the current time for the main stream
     * @param totalDuration          the position at which the ad break countdown ends
     */
    public void updateCountdown(AdBreakPosition adBreakPosition, long adBreakCurrentPosition, long adBreakNextEndPosition, long currentPosition, long totalDuration) {
        // The label uses the main stream positions, while the skip button uses the ad break
        // positions.
        adLabel.showCountdown(adBreakPosition, currentPosition, totalDuration);
        skipButton.updateSkip(adBreakCurrentPosition, adBreakNextEndPosition);

        // The container shows for any known ad break position and is hidden, still keeping its
        // space, for UNKNOWN.
        int requestedVisibility = adBreakPosition != AdBreakPosition.UNKNOWN ? View.VISIBLE : View.INVISIBLE;
        // Visibility is read on the calling thread but changed on the UI handler, so nothing is
        // posted when it already matches.
        if (fullscreenButtonsContainer.getVisibility() != requestedVisibility) {
            final int targetVisibility = requestedVisibility;
            UiHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    getFullscreenButtonsContainer(SVSAdPlayerControls.this).setVisibility(targetVisibility);
                }
            });
        }
    }

    /**
     * Dispatch a skip action to the listener if exists
     */
    public final void notifySkip() {
        if (listener != null) {
            listener.onSkipRequested();
        }
    }

    /**
     * Dispatch a fullscreen action to the listener if it exists
     *
     * @param fullscreen <code>true</code> if the player has to enter fullscreen mode, <code>false</code> if it has to exit it.
     */
    public final void notifyFullscreen(boolean fullscreen) {
        if (listener != null) {
            listener.onFullscreenRequested(fullscreen);
        }
    }

    /**
     * Resets the controls providing no skip data and hiding the fullscreen buttons container.
     */
    public void reset() {
        // Each step posts its own work to the UI handler, so the controls look reset only after
        // the queued runnables have run.
        adLabel.clearText();
        skipButton.disableSkip();
        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                getFullscreenButtonsContainer(SVSAdPlayerControls.this).setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Configures the skip button for the current video.
     *
     * @param adInfo              ad data containing skip information
     */
    public void setSkipInfo(AdInfo adInfo) {
        if (adInfo != null) {
            // SkipInfo is built from the configuration held at this moment, so
            // setAdPlayerConfiguration must come first to take effect. A null adInfo hides the
            // skip button and sets its offset to 0.
            SkipInfo skipInfo = new SkipInfo(adInfo, adPlayerConfiguration);
            skipButton.applySkipInfo(skipInfo);
        } else {
            skipButton.applySkipInfo(null);
        }
    }

    /**
     * Which fullscreen button to show: none, enter or exit.
     */
    public enum FullscreenState {
        DISABLED,
        ENTER_FULLSCREEN,
        EXIT_FULLSCREEN
    }

    public void setAdPlayerConfiguration(SVSAdPlayerConfiguration adPlayerConfiguration) {
        this.adPlayerConfiguration = adPlayerConfiguration;
        
        // A null configuration is stored but leaves the label, fullscreen buttons, countdown and
        // layout as they were.
        if (adPlayerConfiguration != null) {
            setAdLabelVisible(adPlayerConfiguration.getUiOptions().isAdLabelEnabled());
            setFullscreenButtonStatus(adPlayerConfiguration.getUiOptions().isFullscreenEnabled() ?
                    FullscreenState.ENTER_FULLSCREEN : FullscreenState.DISABLED);
            skipButton.setEnableSkipCountdown(adPlayerConfiguration.getUiOptions().isSkipCountdownEnabled());

            if (adPlayerConfiguration.getUiOptions().isOverlayEnabled()) {
                // Aligning both top and bottom to svs_adplayerview gives the controls the player's
                // height despite WRAP_CONTENT. These rules only apply when the parent is a
                // RelativeLayout that holds that view.
                RelativeLayout.LayoutParams adPlayerControlsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                adPlayerControlsLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.svs_adplayerview);
                adPlayerControlsLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.svs_adplayerview);
                setLayoutParams(adPlayerControlsLayoutParams);
            }
            else {
                setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }

    }

    /**
     * Replaces the actual non null {@link ControlsListener} instance with the specified methods or
     * sets it to <code>null</code>.
     *
     * @param listener      the {@link ControlsListener} instance to be set or <code>null</code> to
     *                      remove any {@link ControlsListener} instance
     */
    public void setAdPlayerControlsListener(ControlsListener listener) {
        this.listener = listener;
    }

    /**
     * Used to enable or disable fullscreen button visibility.
     *
     * @param visible true if the button should be visible, false otherwise.
     */
    public void setEnterFullscreenButtonVisible(boolean visible) {
        // A configuration that disables fullscreen overrides the argument. With visible false the
        // exit button is shown rather than both hidden. With no configuration, the argument alone
        // decides.
        if (adPlayerConfiguration != null && !adPlayerConfiguration.getUiOptions().isFullscreenEnabled()) {
            setFullscreenButtonStatus(FullscreenState.DISABLED);
        }
        else {
            setFullscreenButtonStatus(visible ? FullscreenState.ENTER_FULLSCREEN : FullscreenState.EXIT_FULLSCREEN);
        }
    }

    private void setFullscreenButtonStatus(FullscreenState fullscreenState) {
        // Unless disabled, exactly one of the two buttons is visible; when disabled, both are
        // GONE.
        if (FullscreenState.DISABLED == fullscreenState) {
            enterFullscreenButton.setVisibility(View.GONE);
            exitFullscreenButton.setVisibility(View.GONE);
        }
        else {
            enterFullscreenButton.setVisibility(FullscreenState.ENTER_FULLSCREEN == fullscreenState ? View.VISIBLE : View.GONE);
            exitFullscreenButton.setVisibility(FullscreenState.ENTER_FULLSCREEN == fullscreenState ? View.GONE : View.VISIBLE);
        }
    }

    private void setAdLabelVisible(boolean visible){
        adLabel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Static helpers that let the anonymous listeners reach members through the given instance.
     * Each one only forwards.
     */
    public static void dispatchSkip(SVSAdPlayerControls controls) {
        controls.notifySkip();
    }

    public static void dispatchFullscreen(SVSAdPlayerControls controls, boolean enterFullscreen) {
        controls.notifyFullscreen(enterFullscreen);
    }

    public static ControlsListener getControlsListener(SVSAdPlayerControls controls) {
        return controls.listener;
    }

    public static View getFullscreenButtonsContainer(SVSAdPlayerControls controls) {
        return controls.fullscreenButtonsContainer;
    }
}
