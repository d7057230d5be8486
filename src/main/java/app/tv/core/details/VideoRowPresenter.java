package app.tv.core.details;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/** Presents the video row with the browse screens' start padding and no header. */
public class VideoRowPresenter extends ListRowPresenter {

    public final int rowPadding;

    public VideoRowPresenter(int focusZoomFactor, int rowPadding) {
        super(focusZoomFactor);
        this.rowPadding = rowPadding;
        setHeaderPresenter(null);
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        ListRowPresenter.ViewHolder row = (ListRowPresenter.ViewHolder) holder;
        row.getGridView().setPadding(rowPadding, 0, rowPadding, 0);
    }
}
