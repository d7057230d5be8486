package tv.launcher.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import in.oblanix.library.BaseActivity;
import in.oblanix.library.Utils;

/**
 * Builds the home screen's rows from the landing data stored under "live_landing_response":
 * a JSON array of categories ({"title": ..., "items": [{"name": ...}, ...]}), one row each, whose
 * titles also become the header list (Utils.CATEGORY_LIST). The host activity is told while it loads.
 */
public class RowsLoader extends AsyncTaskLoader<ArrayList<HomeRow>> {

    public static final int LOADER_ID = 1;

    public final Context host;

    public RowsLoader(Context context) {
        super(context);
        host = context;
    }

    @Override
    protected void onStartLoading() {
        loading(true);
        forceLoad();
    }

    @Override
    public ArrayList<HomeRow> loadInBackground() {
        ArrayList<HomeRow> rows = new ArrayList<>();
        try {
            JSONArray categories = new JSONArray(Utils.getPrefs(getContext(), "live_landing_response", "[]"));
            Utils.CATEGORY_LIST.clear();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                ArrayObjectAdapter items = new ArrayObjectAdapter(new NamePresenter());
                JSONArray list = category.optJSONArray("items");
                for (int j = 0; list != null && j < list.length(); j++) {
                    items.add(list.getJSONObject(j).optString("name"));
                }
                String title = category.optString("title");
                Utils.CATEGORY_LIST.add(title);
                rows.add(new HomeRow(new ListRow(new HeaderItem(i, title), items)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    @Override
    public void deliverResult(ArrayList<HomeRow> data) {
        loading(false);
        super.deliverResult(data);
    }

    private void loading(boolean state) {
        if (host instanceof BaseActivity) {
            ((BaseActivity) host).onLoadingChanged(state);
        }
    }

    /** A card that shows an item's name. */
    public static class NamePresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView card = new TextView(parent.getContext());
            card.setFocusable(true);
            card.setPadding(24, 24, 24, 24);
            return new ViewHolder(card);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText((String) item);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
