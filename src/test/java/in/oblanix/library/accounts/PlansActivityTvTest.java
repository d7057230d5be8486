package in.oblanix.library.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.tv.TvBackend;
import in.oblanix.library.Utils;
import tv.app.core.PlanDetailsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class PlansActivityTvTest {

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
    public void freshDetails() {
        PlanDetailsProvider.init();
    }

    @Test
    public void showsTheAccountAndItsPlansAndActivatesTheOneClicked() {
        Utils.setUserJWT(TvBackend.signIn("viewer@example.com", TvBackend.newCode("viewer@example.com")));
        PlansActivityTv activity = Robolectric.buildActivity(PlansActivityTv.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("viewer@example.com", activity.accountHolderView.getText().toString());
        assertEquals("Loopback Broadband", activity.ispNameView.getText().toString());
        assertEquals(2, activity.rowsAdapter.size());

        activity.gridView.measure(0, 0);
        activity.gridView.layout(0, 0, 1000, 1000);
        activity.gridView.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivatePlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ott-1", next.getStringExtra("component_id"));
    }

    @Test
    public void signedOutHidesTheAccount() {
        Utils.setUserJWT("");
        PlansActivityTv activity = Robolectric.buildActivity(PlansActivityTv.class).setup().get();
        assertEquals(View.INVISIBLE, activity.contentFrame.getVisibility());
    }
}
