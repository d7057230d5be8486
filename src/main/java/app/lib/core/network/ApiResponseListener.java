package app.lib.core.network;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import app.lib.core.ui.SearchResultCallback;

/** Hands a search answer to the screen's callback. */
public class ApiResponseListener implements Response.Listener<JSONObject> {

    public final SearchResultCallback callback;
    public final Context context;

    public ApiResponseListener(SearchResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        callback.onResult(response);
    }
}
