package tv.launcher.net.api.url.builder;

import android.content.Context;

import tv.app.core.R;

/**
 * Builds the URL of a call to the TV backend. The base URL is one setting: the system property
 * "tv.backend.url" when set, else the resource string tv_backend_url. A path is put behind it; a
 * full URL keeps its path and query and gets the base's scheme and host.
 */
public class ApiUrl {

    public static String build(String pathOrUrl, Context context) {
        String base = System.getProperty("tv.backend.url");
        if (base == null || base.isEmpty()) {
            base = context.getString(R.string.tv_backend_url);
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String path = pathOrUrl;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }
}
