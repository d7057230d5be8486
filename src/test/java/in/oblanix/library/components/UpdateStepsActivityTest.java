package in.oblanix.library.components;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import androidx.leanback.app.GuidedStepSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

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

    @Test
    public void theDownloadedUpdateStaysWhenTheActivityClosesAfterIt() {
        ActivityController<UpdateStepsActivity> controller = open();
        UpdateStepsActivity activity = controller.get();
        UpdateStepsActivity.startDownload(activity);
        long id = activity.downloadId;
        ShadowDownloadManager downloads = shadowOf(activity.downloadManager);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop().destroy();
        assertNotNull(downloads.getRequest(id));
    }
}
