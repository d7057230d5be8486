package in.oblanix.library.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import androidx.leanback.widget.ListRow;

import backend.tv.TvBackend;
import in.oblanix.library.R;
import in.oblanix.library.Utils;
import tv.app.core.model.FilterItem;
import tv.app.core.model.FilterRow;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class FilterActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("tv.backend.url", TvBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        TvBackend.stop();
        System.clearProperty("tv.backend.url");
    }

    static ActivityController<FilterActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("filter_type", "user_filter");
        return Robolectric.buildActivity(FilterActivity.class, intent).setup();
    }

    static FilterFragment fragment(ActivityController<FilterActivity> controller) {
        return (FilterFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.filter_fragment);
    }

    @Test
    public void sendsTheChosenFiltersAndKeepsWhatTheServerReturns() {
        Utils.setUserFilter(null);
        // The first visit shows the rows of the user's filter profile.
        ActivityController<FilterActivity> controller = open();
        FilterFragment filter = fragment(controller);
        assertEquals(4, filter.adapter.size());
        // "Free Movies" is left out of the genres row
        assertEquals(3, ((ListRow) filter.adapter.get(0)).getAdapter().size());
        FilterItem drama = (FilterItem) ((ListRow) filter.adapter.get(0)).getAdapter().get(0);
        assertFalse(drama.selected);
        drama.selected = true;
        controller.pause().stop().destroy();

        FilterRow genres = Utils.getUserFilter().rows.get(0);
        assertTrue(genres.items.get(0).selected);
        assertFalse(genres.items.get(1).selected);
    }

    @Test
    public void cancelKeepsTheFiltersAsTheyWere() {
        Utils.setUserFilter(null);
        ActivityController<FilterActivity> controller = open();
        FilterFragment filter = fragment(controller);
        FilterItem drama = (FilterItem) ((ListRow) filter.adapter.get(0)).getAdapter().get(0);
        drama.selected = true;
        filter.cancelButton.performClick();
        controller.pause().stop().destroy();

        assertFalse(Utils.getUserFilter().rows.get(0).items.get(0).selected);
    }

    @Test
    public void aFailedSendKeepsTheChosenFilters() throws Exception {
        Utils.setUserFilter(null);
        ActivityController<FilterActivity> controller = open();
        FilterItem drama = (FilterItem) ((ListRow) fragment(controller).adapter.get(0)).getAdapter().get(0);
        drama.selected = true;
        TvBackend.stop();
        try {
            controller.pause().stop().destroy();
        } finally {
            System.setProperty("tv.backend.url", TvBackend.start(0));
        }

        assertTrue(Utils.getUserFilter().rows.get(0).items.get(0).selected);
    }
}
