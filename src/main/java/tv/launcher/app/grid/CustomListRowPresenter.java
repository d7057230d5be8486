package tv.launcher.app.grid;

import androidx.leanback.widget.VerticalGridPresenter;

/** The grid presenter of the side panels: a focus zoom factor and whether to dim. */
public class CustomListRowPresenter extends VerticalGridPresenter {

    public CustomListRowPresenter(int focusZoomFactor, boolean useFocusDimmer) {
        super(focusZoomFactor, useFocusDimmer);
    }
}
