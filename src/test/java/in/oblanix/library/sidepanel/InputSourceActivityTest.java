package in.oblanix.library.sidepanel;

import static org.junit.Assert.assertEquals;

import androidx.leanback.app.VerticalGridSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.launcher.app.model.DrawerItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class InputSourceActivityTest {

    @Test
    public void listsTheFourInputs() {
        InputSourceActivity activity = Robolectric.buildActivity(InputSourceActivity.class).setup().get();
        VerticalGridSupportFragment grid = (VerticalGridSupportFragment)
                activity.getSupportFragmentManager().findFragmentByTag("CustomHeadersFragment");
        assertEquals(4, grid.getAdapter().size());
        assertEquals("Cable/Antenna", ((DrawerItem) grid.getAdapter().get(2)).label);
    }
}
