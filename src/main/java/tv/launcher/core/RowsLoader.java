package tv.launcher.core;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import in.oblanix.library.BaseActivity;
import in.oblanix.library.MainActivity;
import in.oblanix.library.Utils;
import in.oblanix.library.ui.ChannelActivity;

/**
 * Builds the home screen's rows from the landing data stored under "live_landing_response":
 * a JSON array of categories ({"title": ..., "items": [{"name": ..., "channel_url": ...}, ...]}), one
 * row of cards each, or a whole page for a category of "type" "genie" (the movie recommendations);
 * their titles also become the header list (Utils.CATEGORY_LIST). On a first start nothing is stored
 * yet: the loader fetches the landing data first. The host activity is told while it loads.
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
            if (Utils.getPrefs(getContext(), "live_landing_response", "").isEmpty() && host instanceof MainActivity) {
                ((MainActivity) host).fetchLandingData();
            }
            JSONArray categories = new JSONArray(Utils.getPrefs(getContext(), "live_landing_response", "[]"));
            Utils.CATEGORY_LIST.clear();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                String title = category.optString("title");
                Utils.CATEGORY_LIST.add(title);
                if (category.optString("type").equals("genie")) {
                    rows.add(new HomeRow(new PageRow(new HeaderItem(i, title))));
                    continue;
                }
                ArrayObjectAdapter items = new ArrayObjectAdapter(new NamePresenter());
                JSONArray list = category.optJSONArray("items");
                for (int j = 0; list != null && j < list.length(); j++) {
                    items.add(list.getJSONObject(j));
                }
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

    /** A card that shows an item's name; clicking it opens the channel's page. */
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
            JSONObject channel = (JSONObject) item;
            ((TextView) viewHolder.view).setText(channel.optString("name"));
            viewHolder.view.setOnClickListener(view -> view.getContext().startActivity(
                    new Intent(view.getContext(), ChannelActivity.class)
                            .putExtra("CHANNEL_URL", channel.optString("channel_url"))
                            .putExtra("CHANNEL_NAME", channel.optString("name"))
                            .putExtra("CHANNEL_LOGO", channel.optString("logo"))));
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
