package com.obvirix.util;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops images to a circle, e.g. avatars.
 */
public class CircleTransform extends CircleCrop {

    public CircleTransform(Context context) {
    }
}
