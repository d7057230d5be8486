package tv.launcher.app.cards;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import tv.launcher.app.model.DrawerItem;

/** Shows a drawer item as a focusable card with its label. */
public class AppDrawerPresenter extends Presenter {

    public final Context context;
    public final String tag;

    public AppDrawerPresenter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView card = new TextView(parent.getContext());
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        card.setPadding(24, 24, 24, 24);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText(((DrawerItem) item).label);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((TextView) viewHolder.view).setText(null);
    }
}
