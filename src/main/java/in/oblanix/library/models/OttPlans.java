package in.oblanix.library.models;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** OTT plans that come with a subscription. */
public class OttPlans {

    public static final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /** One plan of a streaming source: its status (1 active, 2 inactive) and how it was claimed. */
    public static class Plan {
        public String type = "";
        public String sourceId = "";
        public String sourceName = "";
        public int status;
        public String claimStatus = "";
        public String activatedAccount = "-";
        public String activationCode = "-";
        public String expiryDate = "";
        public String imageUrl = "";

        public void parse(JSONObject item, String type) {
            this.type = type;
            sourceId = item.optString("source_id", "");
            sourceName = item.optString("source_name", "");
            status = item.optInt("status", 0);
            claimStatus = item.optString("claim_status", "");
            activatedAccount = item.optString("activated_account", "-");
            activationCode = item.optString("activation_code", "-");
            expiryDate = item.optString("expiry_date", "");
            imageUrl = item.optString("image_url", "");
        }
    }
}
