package app.tv.core.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import tv.launcher.net.api.url.builder.ApiUrl;

/** Builds the GET requests of the details screens, to the TV backend, answered with JSON. */
public class RequestFactory {

    public static <L extends Response.Listener<JSONObject> & Response.ErrorListener> Request<JSONObject> buildRequest(
            String url, L listener, Context context) {
        return new JsonObjectRequest(Request.Method.GET, ApiUrl.build(url, context), null, listener, listener);
    }
}
