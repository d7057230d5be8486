package in.oblanix.library.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.tv.TvBackend;
import in.oblanix.library.Utils;
import in.oblanix.library.accounts.ActivatePlanActivity;
import tv.app.core.PlanDetailsProvider;
import tv.app.core.views.fragments.PlansFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class PlansActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("tv.backend.url", TvBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        TvBackend.stop();
        System.clearProperty("tv.backend.url");
    }

    @Test
    public void listsThePlansAndActivatesTheOneChosen() {
        Utils.setUserJWT(TvBackend.signIn("+911234567890", TvBackend.newCode("+911234567890")));
        PlanDetailsProvider.init();
        PlansActivity activity = Robolectric.buildActivity(PlansActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Basic", activity.planNameView.getText().toString());
        VerticalGridView plans = (VerticalGridView) activity.getSupportFragmentManager()
                .findFragmentByTag("PlansFragemnt").getView();
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 1000);
        plans.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ActivatePlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ott-1", next.getStringExtra("component_id"));
        assertEquals(2, next.getIntExtra("requestCode", 0));
        assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
    }

    @Test
    public void comingBackFromActivationShowsTheListOnce() {
        Utils.setUserJWT(TvBackend.signIn("+911234567890", TvBackend.newCode("+911234567890")));
        PlanDetailsProvider.init();
        ActivityController<PlansActivity> screen = Robolectric.buildActivity(PlansActivity.class).setup();
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        long lists = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlansFragment).count();
        assertEquals(1, lists);
    }
}
