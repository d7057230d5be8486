package in.oblanix.library.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import backend.tv.TvBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class ActivatePlanActivityTest {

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
    public void showsTheUnclaimedPlanAndClaimsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivatePlanActivity.class)
                .putExtra("component_id", "ott-1").putExtra("requestCode", 3);
        ActivatePlanActivity activity = Robolectric.buildActivity(ActivatePlanActivity.class, intent).setup().get();
        await(() -> activity.yetToActivateLayout.getVisibility() == View.VISIBLE);
        assertEquals("Streamly", activity.sourceNameText.getText().toString());
        assertEquals("Active", activity.activeText.getText().toString());
        assertEquals("Unclaimed", activity.statusBadgeText.getText().toString());

        activity.claimButton.performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("claimed", TvBackend.plans.get("ott-1").getString("claim_status"));
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivatePlanActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("isActivationDone", false));
        // the caller of request code 3 gets its result from the restarted screen
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void leavingTheScreenStopsTheSlidesOfTheClaimSteps() throws Exception {
        // a claimed plan with its activation code shows the steps to claim it, and their slides
        TvBackend.plans.put("ott-2", new JSONObject(TvBackend.plans.get("ott-1").toString())
                .put("claim_status", "claimed").put("activation_code", "12345678"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivatePlanActivity.class)
                    .putExtra("component_id", "ott-2").putExtra("requestCode", 3);
            ActivityController<ActivatePlanActivity> controller =
                    Robolectric.buildActivity(ActivatePlanActivity.class, intent).setup();
            ActivatePlanActivity activity = controller.get();
            await(() -> activity.stepsAdapter.getItemCount() > 0);
            assertTrue(activity.slideHandler.hasCallbacks(activity.slideRunnable));

            controller.pause().stop().destroy();
            assertFalse(activity.slideHandler.hasCallbacks(activity.slideRunnable));
        } finally {
            // the backend's plans outlive this class: other tests count them
            TvBackend.plans.remove("ott-2");
        }
    }
}
