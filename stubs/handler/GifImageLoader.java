// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package handler;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import global.ThreadHolder;
import sdk.SdkInstance;

/** Loads a gif file or a bitmap into an image view with rounded corners, on the main thread. */
public final class GifImageLoader {
    private GifImageLoader() {
    }

    public static void loadInto(Context context, SdkInstance sdkInstance, int radiusPx, Object source, ImageView imageView,
                                boolean isGif) {
        ThreadHolder.MainThread.getHandler().post(() -> {
            try {
                if (isGif) {
                    Glide.with(context).asGif().load(source).transform(new RoundedCorners(Math.max(radiusPx, 1))).into(imageView);
                } else {
                    Glide.with(context).asBitmap().load(source).transform(new RoundedCorners(Math.max(radiusPx, 1))).into(imageView);
                }
            } catch (Throwable t) {
                sdkInstance.logger.log(1, t, () -> "GifImageLoader loadInto() : ");
            }
        });
    }
}
