package com.obvirix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCircleProgressViewTest {

    @Test
    public void aDrawnRingShowsItsLabelInItsMiddle() {
        CustomCircleProgressView ring = new CustomCircleProgressView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        ring.setProgress(40);
        ring.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 200, 200);
        ring.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        TextView label = (TextView) ring.textContainer.getChildAt(0);
        assertEquals("40", label.getText().toString());
        assertTrue(label.getWidth() > 0 && label.getHeight() > 0);
        assertEquals(100, label.getLeft() + label.getWidth() / 2, 1);
        assertEquals(100, label.getTop() + label.getHeight() / 2, 1);
    }
}
