package app.tv.core.details;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import in.oblanix.library.widgets.MovieDetailsFragment;

/**
 * Takes a title's top data (scores, watch options) into the shown movie and reloads it; the
 * buy-flow flag says whether only the watch options are refreshed.
 */
public class TopLoadListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final MovieDetailsFragment fragment;
    public final boolean buyFlowShown;

    public TopLoadListener(MovieDetailsFragment fragment, boolean buyFlowShown) {
        this.fragment = fragment;
        this.buyFlowShown = buyFlowShown;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (fragment.getView() == null) return;
        fragment.movie.load(response);
        fragment.reloadMovie(buyFlowShown);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showProgress(false);
    }
}
