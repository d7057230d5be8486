package in.oblanix.library.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import in.oblanix.library.Utils;

/** The answer to the subscription check: an active subscription completes the flow. */
public class SubscriptionCheckListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final QrLoginActivity activity;

    public SubscriptionCheckListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optBoolean("active", false)) {
            Utils.updateCredPrefs(activity.getApplicationContext(), "user_subscribed", true);
            QrLoginActivity.triggerFinishLogin(activity);
        } else {
            Utils.showToast(activity, "No active subscription yet");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utils.showToast(activity, "Could not check the subscription, try again");
    }
}
