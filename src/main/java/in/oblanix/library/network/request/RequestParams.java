package in.oblanix.library.network.request;

import org.json.JSONObject;

/** URL and JSON body of a call. */
public class RequestParams {

    public final String url;
    public JSONObject body;

    public RequestParams(String url) {
        this.url = url;
    }
}
