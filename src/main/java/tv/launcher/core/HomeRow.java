package tv.launcher.core;

import androidx.leanback.widget.ListRow;

/** One row of the home screen, as the rows loader builds it. */
public class HomeRow {

    public final ListRow listRow;

    public HomeRow(ListRow listRow) {
        this.listRow = listRow;
    }
}
