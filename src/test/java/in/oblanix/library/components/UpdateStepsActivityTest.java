package in.oblanix.library.components;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.leanback.app.GuidedStepSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class UpdateStepsActivityTest {

    static ActivityController<UpdateStepsActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateStepsActivity.class)
                .putExtra("id", "http://127.0.0.1/update.apk");
        return Robolectric.buildActivity(UpdateStepsActivity.class, intent).setup();
    }

    @Test
    public void theStepsOpenAgainWhenTheActivityIsRecreated() {
        ActivityController<UpdateStepsActivity> controller = open().recreate();

        assertTrue(GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(
                controller.get().getSupportFragmentManager()) instanceof UpdateStepsActivity.ContinueStep);
    }
}
