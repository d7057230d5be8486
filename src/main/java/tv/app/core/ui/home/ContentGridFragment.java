package tv.app.core.ui.home;

/** The content grid of the home screen; the filter screen asks it to reload through this flag. */
public class ContentGridFragment {

    public static boolean refreshNeeded = false;
}
