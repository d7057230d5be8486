package app.lib.core.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.lib.core.network.request.ResultRequest;
import app.lib.core.ui.SearchResultCallback;

/** Tells the screen's callback that a search call failed. */
public class ApiErrorListener implements Response.ErrorListener {

    public final SearchResultCallback callback;
    public final ResultRequest request;

    public ApiErrorListener(SearchResultCallback callback, ResultRequest request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(request);
    }
}
