/*
 * Declares the single method through which the activity component injects a ClipUploadActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ClipUploadActivity;

public interface ClipUploadEntryPoint {
    void injectClipUpload(ClipUploadActivity activity);
}
