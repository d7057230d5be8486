package com.obvirix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Observable;

/**
 * The older version's screens are support-library AppCompat activities: their window decor must come from the
 * support library's own layouts (not AndroidX's of the same name), and a stream bound to the screen stops with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCompatRxActivityTest {

    @Test
    public void supportScreenInflatesItsDecorAndEndsBoundStreamsOnDestroy() {
        ActivityController<AppCompatRxActivity> controller = Robolectric.buildActivity(AppCompatRxActivity.class);
        AppCompatRxActivity activity = controller.get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.create();
        TextView text = new TextView(activity);
        activity.setContentView(text);
        assertNotNull(text.getParent());

        List<String> seen = new ArrayList<>();
        Observable.just("a", "b").concatWith(Observable.never())
                .compose(activity.<String>bindToLifecycle())
                .subscribe(seen::add, e -> seen.add("error"), () -> seen.add("done"));
        controller.start().resume().pause().stop().destroy();
        assertEquals(List.of("a", "b", "done"), seen);
    }
}
