package in.oblanix.library.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import in.oblanix.library.accounts.ActivatePlanActivity;

/** Answer of the steps-to-claim call: the steps fill the list, their images the slide indicators. */
public class ClaimStepsListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final ActivatePlanActivity activity;

    public ClaimStepsListener(ActivatePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.stepsAdapter.setSteps(response.optJSONArray("steps"));
        activity.stepsGrid.setAdapter(activity.stepsAdapter);
        activity.buildIndicators(activity.stepsAdapter.imageUrls);
        activity.startAutoSlide();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
