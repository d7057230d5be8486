package in.oblanix.library.sidepanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.leanback.app.VerticalGridSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import tv.launcher.app.model.DrawerItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class AppDrawerActivityTest {

    @Test
    public void showsTheAppsItIsHandedAndLaunchesTheOneClicked() {
        ArrayList<DrawerItem> apps = new ArrayList<>();
        apps.add(new DrawerItem("Ivory", RuntimeEnvironment.getApplication().getPackageName(), ""));
        apps.add(new DrawerItem("Streamly", "com.example.streamly", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDrawerActivity.class).putExtra("app_list", apps);
        AppDrawerActivity activity = Robolectric.buildActivity(AppDrawerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        VerticalGridSupportFragment grid = (VerticalGridSupportFragment)
                activity.getSupportFragmentManager().findFragmentByTag("CustomAppDrawer");
        assertEquals(2, grid.getAdapter().size());
        assertEquals("Streamly", ((DrawerItem) grid.getAdapter().get(1)).label);

        ViewGroup cards = grid.getView().findViewById(androidx.leanback.R.id.browse_grid);
        cards.getChildAt(0).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), launched.getComponent().getPackageName());
    }
}
