package com.obvirix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvirix.util.functions.AndroidUtils;

/**
 * The quiz video's frame: while the video sits in its small card (setPath(true)) it is drawn
 * clipped to a rounded rectangle; full screen it is drawn as is.
 */
public class CustomVideoView extends FrameLayout {
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private boolean clipToPath;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(boolean clip) {
        clipToPath = clip;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!clipToPath) {
            super.dispatchDraw(canvas);
            return;
        }
        float radius = AndroidUtils.dpToPx(8);
        bounds.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
