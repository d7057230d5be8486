package app.tv.core.details;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/** The row of a title's videos, at the top of the rows; it has no header. */
public class VideoRow extends ListRow {

    public VideoRow(ObjectAdapter adapter) {
        super(adapter);
    }
}
