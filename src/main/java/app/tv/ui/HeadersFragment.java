package app.tv.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import in.oblanix.library.Utils;

/**
 * The browse screen's headers: the titles of the home rows (Utils.CATEGORY_LIST) side by side in
 * the top bar, of one header's height. Selecting one tells the listener and is kept in
 * HeaderState; collapsed headers are dimmed.
 */
public class HeadersFragment extends Fragment {

    public interface OnHeaderSelectedListener {
        void onHeaderSelected(Presenter.ViewHolder header, int position);
    }

    public interface OnHeaderViewSelectedListener {
    }

    public OnHeaderSelectedListener onHeaderSelectedListener;
    public VerticalGridView verticalGridView;
    public View topBar;
    public boolean expanded = true;
    public final ArrayObjectAdapter headers = new ArrayObjectAdapter(new Presenter() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView header = new TextView(parent.getContext());
            header.setFocusable(true);
            header.setPadding(24, 12, 24, 12);
            return new ViewHolder(header);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText((String) item);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(inflater.getContext());
        verticalGridView = new VerticalGridView(inflater.getContext());
        verticalGridView.setAdapter(new ItemBridgeAdapter(headers));
        verticalGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                HeaderState.selectedPosition = position;
                if (onHeaderSelectedListener != null && child != null) {
                    onHeaderSelectedListener.onHeaderSelected(((ItemBridgeAdapter.ViewHolder) child).getViewHolder(), position);
                }
            }
        });
        bar.addView(verticalGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.browse_margin_top_expand)));
        bar.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar = bar;
        refresh();
        return bar;
    }

    /** Reads the header titles again: one row of them across the top bar. */
    public void refresh() {
        headers.setItems(new java.util.ArrayList<>(Utils.CATEGORY_LIST), null);
        if (verticalGridView != null) verticalGridView.setNumColumns(Math.max(1, headers.size()));
    }

    public void updateHeaders() {
        if (verticalGridView != null) verticalGridView.setAlpha(expanded ? 1f : 0.5f);
    }

    /** While a transition runs, focus does not move through the headers. */
    public void prepareTransition() {
        if (verticalGridView != null) verticalGridView.setFocusSearchDisabled(true);
    }

    public void startTransition() {
        prepareTransition();
    }

    public void endTransition() {
        if (verticalGridView != null) verticalGridView.setFocusSearchDisabled(false);
    }
}
