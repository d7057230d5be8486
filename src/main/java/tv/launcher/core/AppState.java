package tv.launcher.core;

/** What the launcher shows now; screen mode 3 is live TV, where digit keys tune channels. */
public class AppState {

    public static int screenMode = 0;
}
