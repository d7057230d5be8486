// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package com.moengage.inapp.internal.widgets.ratingbar;

import android.content.Context;
import android.graphics.Color;

import java.util.Map;

import rating.CustomRatingItem;
import types.RatingIcon;

/** A rating bar (star icons) with one item per value: the filled icons take the colour of the item for the current rating. */
public class MoECustomRatingBar extends MoERatingBar {
    private Map<Integer, CustomRatingItem> ratingIcons;

    public MoECustomRatingBar(Context context, RatingIcon ratingIcon) {
        super(context);
    }

    public void setRatingIcons(Map<Integer, CustomRatingItem> ratingIcons) {
        this.ratingIcons = ratingIcons;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        CustomRatingItem item = ratingIcons == null ? null : ratingIcons.get(Math.round(getRating()));
        if (item != null && item.getColor() != null) {
            setColor(Color.parseColor(item.getColor()));
        }
    }
}
