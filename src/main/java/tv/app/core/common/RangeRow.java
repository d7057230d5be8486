package tv.app.core.common;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/** A row that holds one range item; a presenter selector gives it a presenter of its own. */
public class RangeRow extends ListRow {

    public RangeRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }
}
