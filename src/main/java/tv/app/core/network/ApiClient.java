package tv.app.core.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.List;

import tv.app.core.model.MovieItem;

/** What the home rows have loaded (the movies of each category, by category name), and the search calls. */
public class ApiClient {

    public static LinkedHashMap<String, List<MovieItem>> categoryMovies;

    /** A GET of a list from the backend path; its answer and error go to one listener. */
    public static <L extends Response.Listener<JSONArray> & Response.ErrorListener> Request<JSONArray> buildRequest(
            String path, L listener, Context context) {
        return new JsonArrayRequest(Request.Method.GET, tv.launcher.net.api.url.builder.ApiUrl.build(path, context), null,
                listener, listener);
    }
}
