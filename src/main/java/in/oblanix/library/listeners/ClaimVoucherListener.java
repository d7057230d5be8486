package in.oblanix.library.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import in.oblanix.library.accounts.ActivatePlanActivity;

/** Answer of a voucher claim: the screen shows the outcome. */
public class ClaimVoucherListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final ActivatePlanActivity activity;

    public ClaimVoucherListener(ActivatePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.handleClaimResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ActivatePlanActivity.showState(activity, 1, "Error encountered try again.");
    }
}
