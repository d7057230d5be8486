package tv.launcher.core;

import androidx.leanback.widget.Row;

/** One row of the home screen, as the rows loader builds it: a ListRow of cards, or a PageRow for a whole page. */
public class HomeRow {

    public final Row listRow;

    public HomeRow(Row listRow) {
        this.listRow = listRow;
    }
}
