package in.oblanix.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.leanback.widget.ListRow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.tv.TvBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("tv.backend.url", TvBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        TvBackend.stop();
        System.clearProperty("tv.backend.url");
    }

    @Test
    public void fetchesTheLandingRowsAndShowsThemOnTheNextStart() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && Utils.getPrefs(RuntimeEnvironment.getApplication(), "live_landing_response", "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        first.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && main.rowList.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, main.rowList.size());
        ListRow live = (ListRow) main.rowList.get(0);
        assertEquals("Live TV", live.getHeaderItem().getName());
        assertEquals(3, live.getAdapter().size());
        assertEquals(1, main.mainFragment.containerFragment.pagerAdapter.getCount());
    }
}
