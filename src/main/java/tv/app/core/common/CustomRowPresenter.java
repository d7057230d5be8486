package tv.app.core.common;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/** A list-row presenter with a focus zoom, an optional dimmer and a fixed space between items. */
public class CustomRowPresenter extends ListRowPresenter {

    public final int itemSpacing;

    public CustomRowPresenter(int focusZoomFactor, boolean useFocusDimmer, int itemSpacing) {
        super(focusZoomFactor, useFocusDimmer);
        this.itemSpacing = itemSpacing;
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        ((ListRowPresenter.ViewHolder) holder).getGridView().setHorizontalSpacing(itemSpacing);
    }
}
