package in.oblanix.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import backend.tv.TvBackend;
import in.oblanix.library.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class PlayerActivityTest {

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
    public void playsTheChannelThatItsPageOpensAndReleasesItOnBack() throws Exception {
        // the channel's page, as a home card opens it
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
                .putExtra("CHANNEL_URL", "/tvapp_channel/channel_page?channel_id=101").putExtra("CHANNEL_NAME", "News");
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, page).setup().get();
        ChannelFragment fragment = (ChannelFragment) channel.getSupportFragmentManager()
                .findFragmentById(R.id.channel_fragment);
        await(() -> fragment.channelData != null);
        assertEquals("News at 18", fragment.showNameView.getText().toString());

        fragment.playImageBanner.performClick();
        Intent play = shadowOf(channel).getNextStartedActivity();
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        await(() -> PlayerActivity.exoPlayer != null && PlayerActivity.exoPlayer.getCurrentMediaItem() != null);

        assertEquals("http://127.0.0.1/clips/ch101.m3u8",
                PlayerActivity.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(PlayerActivity.exoPlayer, PlayerActivity.playerView.getPlayer());
        assertTrue(PlayerActivity.exoPlayer.getPlayWhenReady());

        activity.onBackPressed();
        assertNull(PlayerActivity.exoPlayer);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qualityPickCapsThePlayersVideoBitrate() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("channel_url", "http://127.0.0.1/clips/s2.m3u8").putExtra("channel_id", "s2")
                .putExtra("content_type", "video");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        await(() -> PlayerActivity.exoPlayer != null && PlayerActivity.exoPlayer.getCurrentMediaItem() != null);

        activity.exoQualityButton.performClick();
        activity.qualityDialog.findViewById(R.id.quality_low).performClick();

        DefaultTrackSelector selector = (DefaultTrackSelector) PlayerActivity.exoPlayer.getTrackSelector();
        assertEquals(200, selector.getParameters().maxVideoBitrate);
        assertEquals("480p", activity.qualityLevel);
        assertTrue(!activity.qualityDialog.isShowing());
    }

    @Test
    public void backLeavesAStreamWhosePlaybackFailed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("channel_url", "http://127.0.0.1/clips/gone.m3u8").putExtra("channel_id", "gone")
                .putExtra("content_type", "video");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
