package app.lib.core.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import in.oblanix.library.R;
import in.oblanix.library.Utils;
import tv.launcher.net.api.url.builder.ApiUrl;

/** A JSON call to the streaming service's API, sent with the device's and the signed-in user's headers. */
public class ApiRequest extends JsonObjectRequest {

    public final Context context;

    public ApiRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener, Context context) {
        super(method, ApiUrl.build(url, context), body, listener, errorListener);
        this.context = context.getApplicationContext();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Utils.getPrefs(context, "loco_access_token", ""));
        headers.put("Device-Id", Utils.encodedAndroidId(context));
        headers.put("X-CLIENT-ID", context.getString(R.string.loco_client_id));
        headers.put("X-CLIENT-SECRET", context.getString(R.string.loco_client_secret));
        return headers;
    }
}
