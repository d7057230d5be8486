// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import sdk.SdkInstance;

/** A campaign's images, gifs and videos, fetched once into the app's cache folder, one folder per campaign. */
public class MediaCache {
    private final File root;
    private final SdkInstance sdkInstance;

    public MediaCache(Context context, SdkInstance sdkInstance) {
        this.root = new File(context.getCacheDir(), "inapp");
        this.sdkInstance = sdkInstance;
    }

    public File getFile(String url, String campaignId) {
        if (url == null) {
            return null;
        }
        File file = new File(new File(root, campaignId), Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return file;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            sdkInstance.logger.log(1, e, () -> "MediaCache getFile() : could not fetch " + url);
            file.delete();
            return null;
        }
    }

    public Bitmap getBitmap(Context context, String url, String campaignId) {
        File file = getFile(url, campaignId);
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }
}
