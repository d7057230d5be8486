package tv.app.core.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import tv.app.core.R;
import tv.app.core.listener.ItemClickListener;

/** A plan as a card; a click goes to the listener. */
public class PlanPresenter extends Presenter {

    public final Context context;
    public final ItemClickListener listener;

    public PlanPresenter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.details_text_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view.findViewById(R.id.card_title)).setText(String.valueOf(item));
        viewHolder.view.setOnClickListener(v -> listener.onItemClicked(item));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        viewHolder.view.setOnClickListener(null);
    }
}
