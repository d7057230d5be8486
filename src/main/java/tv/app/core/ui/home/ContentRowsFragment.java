package tv.app.core.ui.home;

/** The content rows of the home screen; the filter screen asks them to reload through this flag. */
public class ContentRowsFragment {

    public static boolean refreshNeeded = false;
}
