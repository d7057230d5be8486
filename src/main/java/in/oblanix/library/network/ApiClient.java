package in.oblanix.library.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import in.oblanix.library.network.request.RequestParams;
import tv.launcher.net.api.url.builder.ApiUrl;

/** Volley requests to the TV backend whose answer and error go to one listener. */
public class ApiClient {

    public static <L extends Response.Listener<JSONObject> & Response.ErrorListener> JsonObjectRequest jsonRequest(
            int method, RequestParams params, L listener) {
        return new JsonObjectRequest(method, params.url, params.body, listener, listener);
    }

    public static <L extends Response.Listener<JSONObject> & Response.ErrorListener> JsonObjectRequest getRequest(
            String pathOrUrl, L listener, Context context) {
        return new JsonObjectRequest(Request.Method.GET, ApiUrl.build(pathOrUrl, context), null, listener, listener);
    }
}
