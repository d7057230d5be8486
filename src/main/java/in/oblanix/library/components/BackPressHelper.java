package in.oblanix.library.components;

/** Back on the permission-revoke steps: ignored, the steps' own buttons leave the screen. */
public class BackPressHelper {

    public static void handleBackPressed() {
    }
}
