/*
 * Returns a new, empty PictureInPictureParams.Builder for the caller to configure.
 */
package app.injection;

import android.app.PictureInPictureParams;

public final class PipParamsFactory {

    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
