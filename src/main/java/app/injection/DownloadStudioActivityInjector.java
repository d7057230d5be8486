package app.injection;

import com.belsanix.ivory.view.activities.DownloadStudioActivity;

/**
 * Cast target for generatedComponent() in HiltDownloadStudioActivity.inject(); injects one DownloadStudioActivity.
 */
public interface DownloadStudioActivityInjector {
    void inject(DownloadStudioActivity activity);
}
