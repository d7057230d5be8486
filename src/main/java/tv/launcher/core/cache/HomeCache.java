package tv.launcher.core.cache;

/** The home screen's cached data; dropped (instance = null) when the home screen is destroyed. */
public class HomeCache {

    public static HomeCache instance;
}
