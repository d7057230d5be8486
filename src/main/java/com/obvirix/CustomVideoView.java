package com.obvirix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomVideoView extends FrameLayout {
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
