package app.tv.ui.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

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
    /** The brand image of the search screen. */
    public Setting searchBrand = new Setting(false, "");

    public Partner(Context context) {
        this.context = context;
    }

    /** Fills the partner from the initial data; fromServer tells fresh data from the stored copy. */
    public void initialize(JSONObject initialData, boolean fromServer) throws JSONException {
        appName = initialData.getString("app_name");
        logoUrl = initialData.optString("logo_url", "");
        JSONObject look = initialData.optJSONObject("visual");
        if (look != null) {
            visual.footerText = look.optString("footer_text", null);
            visual.showFooterDrawable = look.optBoolean("show_footer_drawable", false);
        }
        loginRequired = initialData.optBoolean("login_required", false);
        JSONObject brand = initialData.optJSONObject("search_brand");
        if (brand != null) {
            searchBrand = new Setting(brand.optBoolean("enabled", false), brand.optString("value", ""));
        }
        isLoaded = true;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /** How the partner's screens look: the settings footer's text and whether its drawable shows. */
    public final Visual visual = new Visual();

    public static class Visual {
        public String footerText;
        public boolean showFooterDrawable;
        public Drawable footerDrawable;
    }

    /** A partner setting that may be switched off, with its value. */
    public static class Setting {
        public final boolean enabled;
        public final String value;

        public Setting(boolean enabled, String value) {
            this.enabled = enabled;
            this.value = value;
        }
    }
}
