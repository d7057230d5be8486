// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package com.moengage.inapp.internal.widgets.ratingbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RatingBar;

/** A star rating bar whose filled stars take the campaign's colour. */
public class MoERatingBar extends RatingBar {
    public MoERatingBar(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
