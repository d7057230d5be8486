package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.smartadserver.android.instreamsdk.R;

import sdk.common.lib.player.graphics.ColorUtils;

/**
 * A {@link ProgressBar} whose indeterminate drawable is tinted on Lollipop and later.
 */

public class SVSProgressBar extends ProgressBar {

    /**
     * Color resource id, resolved against the context when the tint is applied.
     */
    public static final int tintColorRes = R.color.svs_ui_controls_tint;

    public SVSProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(context);
    }

    /**
     * Tints the indeterminate drawable of the ProgressBar
     * @param context   the context for getting the color
     */
    public final void applyTint(Context context) {
        // Colorize the progress bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the default color is kept. SRC_IN keeps the drawable's shape and
            // alpha and replaces its color with the tint.
            Drawable drawable = getIndeterminateDrawable();
            drawable.setColorFilter(ColorUtils.getColor(context, tintColorRes), PorterDuff.Mode.SRC_IN);
        }
    }
}
