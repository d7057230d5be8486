package app.tv.core.details;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import in.oblanix.library.widgets.MovieDetailsFragment;

/** Takes a title's details from the backend into the shown movie and builds the screen's rows. */
public class MovieDetailsListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final MovieDetailsFragment fragment;

    public MovieDetailsListener(MovieDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (fragment.getView() == null) return;
        fragment.movie.load(response);
        fragment.populateSections();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showProgress(false);
    }
}
