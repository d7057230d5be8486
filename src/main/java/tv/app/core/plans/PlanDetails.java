package tv.app.core.plans;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tv.core.http.HttpGetTask;
import in.oblanix.library.Utils;
import tv.launcher.net.api.url.builder.ApiUrl;

/**
 * The signed-in account's plan details from the backend (/playboxtv/account_plans): the customer,
 * the current plan and the plans that may be activated. Signed out, or when the call fails, it
 * says so (loggedIn, hasError) and holds empty values.
 */
public class PlanDetails {

    public boolean loggedIn;
    public boolean hasError;
    public String customerId = "", accountHolderName = "", planName = "", activationDate = "", ispName = "";
    public PlanList.Plan currentPlan = new PlanList.Plan(new JSONObject());
    public final ArrayList<PlanList.Plan> plans = new ArrayList<>();

    public void reset() {
        loggedIn = false;
        hasError = false;
        customerId = accountHolderName = planName = activationDate = ispName = "";
        currentPlan = new PlanList.Plan(new JSONObject());
        plans.clear();
    }

    /** Asks the backend again; waits for the answer. */
    public void reload(Context context) {
        reset();
        String token = Utils.get_jwt_token(context);
        if (!Utils.isStringOk(token)) {
            return;
        }
        try {
            String url = ApiUrl.build("/playboxtv/account_plans?jwt_token=" + android.net.Uri.encode(token), context);
            JSONObject data = new JSONObject(new HttpGetTask().execute(url).get());
            loggedIn = data.optBoolean("logged_in", false);
            customerId = data.optString("customer_id");
            accountHolderName = data.optString("account_holder_name");
            planName = data.optString("plan_name");
            activationDate = data.optString("activation_date");
            ispName = data.optString("isp_name");
            JSONObject current = data.optJSONObject("current_plan");
            currentPlan = new PlanList.Plan(current == null ? new JSONObject() : current);
            JSONArray list = data.optJSONArray("plans");
            for (int i = 0; list != null && i < list.length(); i++) {
                plans.add(new PlanList.Plan(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            hasError = true;
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean hasError() {
        return hasError;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getPlanName() {
        return planName;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public String getIspName() {
        return ispName;
    }

    public PlanList.Plan getCurrentPlan() {
        return currentPlan;
    }
}
