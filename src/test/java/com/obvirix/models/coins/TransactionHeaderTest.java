package com.obvirix.models.coins;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TransactionHeaderTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static String date(long time) {
        return new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new Date(time));
    }

    @Test
    public void todayAndYesterdayAreNamed() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long yesterday = now - DAY;
        long older = now - 3 * DAY;

        assertEquals("Today, " + date(now), new TransactionHeader(now).title(context));
        assertEquals("Yesterday, " + date(yesterday), new TransactionHeader(yesterday).title(context));
        assertEquals(date(older), new TransactionHeader(older).title(context));
    }
}
