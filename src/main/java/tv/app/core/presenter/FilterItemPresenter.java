package tv.app.core.presenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.Presenter;

import tv.app.core.R;
import tv.app.core.model.FilterItem;

/** A filter choice as a card that shows its name and is selected or not; a click toggles it. */
public class FilterItemPresenter extends Presenter {

    public final Fragment fragment;
    public final Context context;

    public FilterItemPresenter(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView card = new TextView(parent.getContext());
        card.setFocusable(true);
        card.setPadding(24, 12, 24, 12);
        card.setBackgroundResource(R.drawable.filter_selector);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        FilterItem filterItem = (FilterItem) item;
        TextView card = (TextView) viewHolder.view;
        card.setText(filterItem.name);
        card.setSelected(filterItem.selected);
        card.setOnClickListener(v -> {
            filterItem.selected = !filterItem.selected;
            v.setSelected(filterItem.selected);
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        viewHolder.view.setOnClickListener(null);
    }
}
