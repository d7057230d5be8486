package app.tv.core.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.tv.core.R;

/**
 * A card inflated from the given layout. Its card_title view shows the item (its toString, a
 * watch option its name); clicks and focus go to onItemClicked and onItemSelected.
 */
public class CardPresenter extends Presenter {

    public final int layout;
    public Context context;

    public CardPresenter(int layout) {
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        TextView title = viewHolder.view.findViewById(R.id.card_title);
        if (title != null) {
            title.setText(String.valueOf(item));
        }
        viewHolder.view.setOnClickListener(v -> onItemClicked(item));
        viewHolder.view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) onItemSelected(item);
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        viewHolder.view.setOnClickListener(null);
        viewHolder.view.setOnFocusChangeListener(null);
    }

    public void onItemClicked(Object item) {
    }

    public void onItemSelected(Object item) {
    }
}
