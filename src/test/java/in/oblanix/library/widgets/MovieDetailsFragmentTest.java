package in.oblanix.library.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.tv.core.model.MovieItem;
import app.tv.core.model.PlayPriceItem;
import backend.tv.TvBackend;
import in.oblanix.library.R;
import in.oblanix.library.ui.MovieActivity;
import in.oblanix.library.ui.PlansActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class MovieDetailsFragmentTest {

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
    public void showsTheTitleFromTheBackendAndOpensThePlansOnBuy() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
                .putExtra("details_url", "/movie/42").putExtra("content_type", "movie");
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        MovieDetailsFragment fragment = (MovieDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.movie_details_fragment);
        await(() -> fragment.playPricesAdapter.size() == 2 && fragment.rowAdapter.size() == 2);

        assertEquals("The Long Night", fragment.getTitleView().getText().toString());
        // subscription first, then the buy option; the cast and review rows below
        assertEquals(1, ((PlayPriceItem) fragment.playPricesAdapter.get(0)).getType());
        assertEquals(3, ((PlayPriceItem) fragment.playPricesAdapter.get(1)).getType());

        RecyclerView grid = fragment.getPlayPricesGrid();
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 400);
        grid.getChildAt(1).performClick();
        assertEquals(PlansActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MovieDetailsFragment.showPlansDialog);
    }

    static MovieDetailsFragment details(MovieActivity activity) {
        return (MovieDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.movie_details_fragment);
    }

    @Test
    public void aSecondDetailsScreenLeavesTheFirstItsOwnTitle() throws Exception {
        MovieActivity first = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
                        .putExtra("details_url", "/movie/42").putExtra("content_type", "movie")).setup().get();
        await(() -> "The Long Night".equals(details(first).getTitleView().getText().toString()));
        MovieActivity second = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
                        .putExtra("details_url", "/movie/m1").putExtra("content_type", "movie")).setup().get();
        await(() -> "Movie 1".equals(details(second).getTitleView().getText().toString()));

        // the first screen, saved, keeps its own title
        Bundle saved = new Bundle();
        details(first).onSaveInstanceState(saved);
        assertEquals("The Long Night", ((MovieItem) saved.getParcelable("movie_item_item")).title);
    }
}
