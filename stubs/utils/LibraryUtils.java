// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package utils;

public final class LibraryUtils {
    private LibraryUtils() {
    }

    public static boolean isGlideAvailable() {
        try {
            Class.forName("com.bumptech.glide.Glide");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
