package in.oblanix.library.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import in.oblanix.library.R;
import in.oblanix.library.Utils;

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
        return new JsonObjectRequest(Request.Method.GET, ApiUrl.build(pathOrUrl, context), null, listener, listener) {
            @Override
            public Map<String, String> getHeaders() {
                // The signed-in user's token: the QR sign-in keeps it as jwt_token, the e-mail one as token.
                String token = Utils.getCredPrefs(context, "jwt_token", "");
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token.isEmpty() ? Utils.getCredPrefs(context, "token", "") : token);
                return headers;
            }
        };
    }

    /** Signs this device in to the streaming service; the answer holds the access and refresh tokens. */
    public static void locoDeviceLogin(Context context, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_id", Utils.getAndroidId(context));
        } catch (JSONException ignored) {
        }
        locoPost(context, "/v2/user/device_login", body, listener, errorListener);
    }

    /** Trades the stored refresh token for new tokens. */
    public static void refreshLocoToken(Context context, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("refresh_token", Utils.getPrefs(context, "loco_refresh_token", ""));
        } catch (JSONException ignored) {
        }
        locoPost(context, "/v2/user/refresh_token", body, listener, errorListener);
    }

    public static void locoPost(Context context, String path, JSONObject body, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrl.build(path, context), body,
                listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Device-Id", Utils.encodedAndroidId(context));
                headers.put("X-CLIENT-ID", context.getString(R.string.loco_client_id));
                headers.put("X-CLIENT-SECRET", context.getString(R.string.loco_client_secret));
                return headers;
            }
        };
        RequestQueueProvider.getInstance(context).getRequestQueue().add(request);
    }
}
