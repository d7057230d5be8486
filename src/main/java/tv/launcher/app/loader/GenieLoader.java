package tv.launcher.app.loader;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.tv.core.http.HttpGetTask;
import app.tv.core.model.MovieItem;
import in.oblanix.library.Utils;
import tv.launcher.net.api.url.builder.ApiUrl;

/**
 * Loads the next page of recommended movies from the backend: those not loaded yet, under the
 * user's filter, and, when given, only those with a tag or cast id (filterType names which).
 */
public class GenieLoader extends AsyncTaskLoader<ArrayList<MovieItem>> {

    public final ArrayList<String> loadedIds;
    public final String filterValue;
    public final String filterType;

    public GenieLoader(Context context, ArrayList<String> loadedIds) {
        this(context, loadedIds, "", "");
    }

    public GenieLoader(Context context, ArrayList<String> loadedIds, String filterValue, String filterType) {
        super(context);
        this.loadedIds = new ArrayList<>(loadedIds);
        this.filterValue = filterValue;
        this.filterType = filterType;
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<MovieItem> loadInBackground() {
        StringBuilder path = new StringBuilder("/genie/recommendations?exclude=")
                .append(Uri.encode(String.join(",", loadedIds)))
                .append("&filters=").append(Uri.encode(Utils.getPrefs(getContext(), "genie_user_filter_values", "NONE")));
        if (!filterType.isEmpty()) {
            path.append('&').append(filterType).append('=').append(Uri.encode(filterValue));
        }
        ArrayList<MovieItem> movies = new ArrayList<>();
        try {
            String body = new HttpGetTask().doInBackground(ApiUrl.build(path.toString(), getContext()));
            JSONArray list = new JSONArray(body);
            for (int i = 0; i < list.length(); i++) {
                movies.add(new MovieItem(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return movies;
    }
}
