package in.oblanix.library.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.tv.core.model.MovieItem;
import backend.tv.TvBackend;
import in.oblanix.library.GenieTagActivityNew;
import in.oblanix.library.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class GenieFragmentNewTest {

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

    @Test
    public void tagScreenLoadsThatTagsMoviesAndOpensTheClickedOne() throws Exception {
        GenieTagActivityNew.tagName = "drama";
        GenieTagActivityNew activity = Robolectric.buildActivity(GenieTagActivityNew.class).setup().get();
        GenieFragmentNew fragment = (GenieFragmentNew) activity.getSupportFragmentManager()
                .findFragmentById(R.id.genie_tag_container);
        await(() -> fragment.adapter.size() > 0 && fragment.gridView.getChildCount() > 0);

        assertEquals(Arrays.asList("m2", "m4", "m6", "m8", "m10", "m12", "m14", "m16", "m18", "m20"), fragment.loadedIds);
        assertEquals("", GenieTagActivityNew.tagName);

        fragment.gridView.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("invoked_type", 0));
        MovieItem movie = opened.getParcelableExtra("movie_display_item");
        assertEquals("m2", movie.id);
    }

    @Test
    public void pagingOnKeepsTheSelectedMovie() throws Exception {
        GenieTagActivityNew.tagName = "";
        GenieTagActivityNew.castId = "";
        GenieTagActivityNew activity = Robolectric.buildActivity(GenieTagActivityNew.class).setup().get();
        GenieFragmentNew fragment = (GenieFragmentNew) activity.getSupportFragmentManager()
                .findFragmentById(R.id.genie_tag_container);
        await(() -> fragment.adapter.size() == 10 && fragment.gridView.getChildCount() > 0);
        fragment.gridView.setSelectedPosition(5);
        await(() -> fragment.adapter.size() == 20);
        fragment.gridView.setSelectedPosition(15);
        await(() -> fragment.loadedIds.size() == 30);

        MovieItem selected = (MovieItem) fragment.adapter.get(fragment.gridView.getSelectedPosition());
        assertEquals("m16", selected.id);
    }
}
