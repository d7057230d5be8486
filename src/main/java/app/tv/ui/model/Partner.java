package app.tv.ui.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The partner (brand) whose TV this is: its name and logo, from the backend's initial data. */
public class Partner {

    public final Context context;
    public boolean isLoaded;
    public String appName = "";
    public String logoUrl = "";
    /** Whether the partner lets only signed-in users in. */
    public boolean loginRequired;

    public Partner(Context context) {
        this.context = context;
    }

    /** Fills the partner from the initial data; fromServer tells fresh data from the stored copy. */
    public void initialize(JSONObject initialData, boolean fromServer) throws JSONException {
        appName = initialData.getString("app_name");
        logoUrl = initialData.optString("logo_url", "");
        loginRequired = initialData.optBoolean("login_required", false);
        isLoaded = true;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
