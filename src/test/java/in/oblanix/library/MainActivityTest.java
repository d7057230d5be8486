package in.oblanix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.PageRow;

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
import app.tv.ui.ContainerFragment;
import backend.tv.TvBackend;
import in.oblanix.library.ui.ChannelActivity;
import in.oblanix.library.ui.GenieFragmentNew;
import in.oblanix.library.ui.MovieActivity;
import tv.launcher.core.voice.VoiceRecognizer;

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

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The view of the page that the home screen shows now. */
    static ViewGroup page(MainActivity main) {
        ContainerFragment container = main.mainFragment.containerFragment;
        return (ViewGroup) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed()).findFirst().get().getView();
    }

    @Test
    public void firstStartShowsTheLandingRowsUnderTheirHeadersAndAChannelCardOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.rowList.size() == 2 && page(main) != null && page(main).getChildCount() == 3);

        ListRow live = (ListRow) main.rowList.get(0);
        assertEquals("Live TV", live.getHeaderItem().getName());
        assertTrue(main.rowList.get(1) instanceof PageRow);
        assertEquals(Arrays.asList("Live TV", "Movies"), main.mainFragment.headersFragment.headers.unmodifiableList());

        View news = page(main).getChildAt(0);
        assertTrue(news.getHeight() > 0);
        news.performClick();
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("News", channel.getStringExtra("CHANNEL_NAME"));
        assertEquals("/tvapp_channel/channel_page?channel_id=101", channel.getStringExtra("CHANNEL_URL"));
    }

    @Test
    public void moviesHeaderShowsTheRecommendationsAndACardOpensItsDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.rowList.size() == 2);
        main.mainFragment.selectHeaderAt(1);
        await(() -> page(main) != null && page(main).findViewById(R.id.slider_grid_view) != null
                && ((ViewGroup) page(main).findViewById(R.id.slider_grid_view)).getChildCount() > 0);

        ViewGroup grid = page(main).findViewById(R.id.slider_grid_view);
        grid.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), details.getComponent().getClassName());
        MovieItem movie = details.getParcelableExtra("movie_display_item");
        assertEquals("m1", movie.id);
        assertEquals("/movie/m1", movie.detailsUrl);
    }

    @Test
    public void holdingSelectWithoutTheMicrophonePermissionAsksForItAndDoesNotListen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils.updatePrefs(App.context, "voice_support", true);
        for (int i = 0; i < 3; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        }
        assertEquals("android.permission.RECORD_AUDIO",
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(VoiceRecognizer.isListening);
    }
}
