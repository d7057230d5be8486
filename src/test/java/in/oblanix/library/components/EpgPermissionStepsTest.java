package in.oblanix.library.components;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class EpgPermissionStepsTest {

    @Test
    public void theStepsGoOnAfterTheActivityIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpgPermissionSteps.class)
                .putExtra("accessibility_per_key", false).putExtra("ovelay_per_key", false);
        EpgPermissionSteps activity = Robolectric.buildActivity(EpgPermissionSteps.class, intent)
                .setup().recreate().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        GuidedStepSupportFragment intro = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(fragments);
        assertTrue(intro instanceof EpgPermissionSteps.PermissionIntroStep);

        intro.onGuidedActionClicked(intro.findActionById(1L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(fragments)
                instanceof EpgPermissionSteps.OverlayPermissionStep);
    }
}
