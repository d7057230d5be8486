package tv.launcher.app.adapter;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;

/** Bridges the movie cards to a grid and tells the listener which movie was clicked. */
public class MovieAdapter extends ItemBridgeAdapter {

    public final OnItemViewClickedListener clickListener;

    public MovieAdapter(OnItemViewClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBind(final ViewHolder viewHolder) {
        viewHolder.getViewHolder().view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClicked(viewHolder.getViewHolder(), viewHolder.getItem(), null, null);
            }
        });
    }

    @Override
    public void onUnbind(ViewHolder viewHolder) {
        viewHolder.getViewHolder().view.setOnClickListener(null);
    }
}
