package in.oblanix.library.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.lib.core.ui.SearchMediaFragment;
import backend.tv.TvBackend;
import tv.app.core.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class SearchActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("tv.backend.url", TvBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        TvBackend.stop();
        System.clearProperty("tv.backend.url");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static SearchMediaFragment results(SearchActivity activity) {
        return (SearchMediaFragment) activity.resultFragment.getChildFragmentManager()
                .findFragmentById(R.id.container_search_res_media);
    }

    @Test
    public void typedQueryShowsTheMatchingStreamsAndSuggestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_text", "chess");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        await(() -> results(activity) != null && !results(activity).items.isEmpty()
                && activity.keyboardFragment.tagContainer.tags != null);

        SearchMediaFragment page = results(activity);
        assertEquals("Results for: chess", page.title);
        LinearLayout lines = page.getView().findViewById(R.id.search_media_items);
        assertEquals(2, lines.getChildCount());
        assertEquals("Chess finals \u00b7 Grandmaster \u00b7 1200", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("Chess finals", "Chess openings"), activity.keyboardFragment.tagContainer.tags);
    }

    @Test
    public void resultsPageKeepsItsStreamsWhenTheProcessIsRestored() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        controller.get().keyboardFragment.setQuery("chess");
        await(() -> results(controller.get()) != null && !results(controller.get()).items.isEmpty());

        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SearchActivity restored = Robolectric.buildActivity(SearchActivity.class)
                .create(Bundle.CREATOR.createFromParcel(parcel)).get();
        SearchMediaFragment page = results(restored);
        assertEquals("Results for: chess", page.title);
        assertEquals("Chess finals", page.items.get(0).videoTitle);
    }

    @Test
    public void shortQueriesAskForMoreCharacters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_text", "ch");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        await(() -> results(activity) != null);

        assertEquals("Type Atleast 3 Characters...", results(activity).title);
        assertEquals(0, results(activity).items.size());
    }
}
