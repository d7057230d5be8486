package in.oblanix.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import in.oblanix.library.App;
import tv.app.core.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class MediaPlayerActivityTest {

    private static MediaPlayerActivity start(String url) {
        Intent intent = new Intent(App.appContext, MediaPlayerActivity.class).putExtra("channel_url", url);
        return Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsAnHlsChannelAndReleasesItOnBack() {
        MediaPlayerActivity activity = start("file:///sdcard/tv/news.m3u8");
        assertEquals(activity.player, activity.playerView.getPlayer());
        assertEquals("file:///sdcard/tv/news.m3u8",
                activity.player.getCurrentMediaItem().playbackProperties.uri.toString());

        activity.onBackPressed();
        assertNull(activity.player);
        assertTrue(activity.isFinishing());
    }

    private static int pickQuality(MediaPlayerActivity activity, int option) {
        activity.qualityButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(option));
        return ((DefaultTrackSelector) activity.player.getTrackSelector()).getParameters().maxVideoBitrate;
    }

    @Test
    public void mediumAndLowQualityCapTheStreamInKilobitsPerSecond() {
        MediaPlayerActivity activity = start("file:///sdcard/tv/news.m3u8");
        // A 3 Mbit/s HD track fits Medium (7000 kbit/s) but not Low (150 kbit/s).
        assertEquals(7000000, pickQuality(activity, R.id.medium));
        assertEquals(150000, pickQuality(activity, R.id.low));
        assertEquals(activity.player, activity.playerView.getPlayer());
    }

    @Test
    public void otherLinksGetNoPlayer() {
        MediaPlayerActivity activity = start("https://video.example/watch?v=1");
        assertNull(activity.player);
        assertNull(activity.playerView);
    }

    @Test
    public void qualityPickOnALinkWithoutPlayerKeepsTheScreen() {
        MediaPlayerActivity activity = start("https://video.example/watch?v=1");
        activity.qualityButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.low));

        assertNull(activity.player);
        assertFalse(activity.isFinishing());
    }
}
