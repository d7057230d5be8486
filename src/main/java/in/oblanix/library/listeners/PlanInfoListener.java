package in.oblanix.library.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import in.oblanix.library.accounts.ActivatePlanActivity;

/** Answer of the subscribed-plan call: the screen keeps it and shows the plan. */
public class PlanInfoListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final ActivatePlanActivity activity;

    public PlanInfoListener(ActivatePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.planResponse = response.toString();
        activity.bindPlanInfo(activity.parsePlanInfo(response));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ActivatePlanActivity.showState(activity, 1, "Error encountered try again.");
    }
}
