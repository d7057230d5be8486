package in.oblanix.library.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.tv.core.data.model.ChannelEntity;
import app.tv.core.data.model.EpgEntry;
import backend.tv.TvBackend;
import io.realm.Realm;
import in.oblanix.library.data.model.Banner;
import in.oblanix.library.epg_library.lib.vGridEpg;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class SyncServicesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("tv.backend.url", TvBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        TvBackend.stop();
        System.clearProperty("tv.backend.url");
    }

    @Before
    public void emptyStore() {
        Realm.STORE.clear();
        EpgDataService.epgChannels.clear();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static List<Object> stored(Class<?> type) {
        return Realm.getDefaultInstance().all(type);
    }

    @Test
    public void channelNumbersLoadIntoTheProgramGuide() throws Exception {
        Robolectric.buildService(EpgDataService.class).create().startCommand(0, 1);
        await(() -> stored(EpgEntry.class).size() == 3);

        ViewGroup content = Robolectric.buildActivity(vGridEpg.class).setup().get().findViewById(android.R.id.content);
        ListView guide = (ListView) content.getChildAt(0);
        assertEquals(3, guide.getAdapter().getCount());
        assertEquals("7  News", guide.getAdapter().getItem(0));
    }

    @Test
    public void aChannelRowWithoutItsNameIsSkippedAndTheOthersLoad() throws Exception {
        TvBackend.channels.add(new String[]{"104", "30"});
        try {
            Robolectric.buildService(EpgDataService.class).create().startCommand(0, 1);
            await(() -> stored(EpgEntry.class).size() == 3);

            assertEquals(3, stored(EpgEntry.class).size());
        } finally {
            TvBackend.channels.remove(3);
        }
    }

    @Test
    public void channelSyncUpdatesStoredChannelsByTheirId() throws Exception {
        CpService service = Robolectric.buildService(CpService.class).create().get();
        service.onHandleIntent(new Intent());
        await(() -> stored(ChannelEntity.class).size() == 3);

        TvBackend.channels.get(0)[2] = "World News";
        try {
            service.onHandleIntent(new Intent());
            ChannelEntity first = (ChannelEntity) stored(ChannelEntity.class).get(0);
            await(() -> first.channel_name.equals("World News"));

            assertEquals("World News", first.channel_name);
            assertEquals(3, stored(ChannelEntity.class).size());
        } finally {
            TvBackend.channels.get(0)[2] = "News";
        }
    }

    @Test
    public void bannerSyncExpiresBannersTheBackendNoLongerShows() throws Exception {
        SepService service = Robolectric.buildService(SepService.class).create().get();
        service.onHandleIntent(new Intent());
        await(() -> stored(Banner.class).size() == 2);

        String[] dropped = TvBackend.banners.remove(1);
        try {
            service.onHandleIntent(new Intent());
            Banner second = (Banner) stored(Banner.class).get(1);
            await(() -> second.expired);

            assertFalse(second.isActive());
            assertTrue(((Banner) stored(Banner.class).get(0)).isActive());
            assertEquals(2, stored(Banner.class).size());
        } finally {
            TvBackend.banners.add(dropped);
        }
    }
}
