package tv.app.core.plans;

import org.json.JSONObject;

/** The plans of an account, as the backend lists them. */
public class PlanList {

    /** One plan: its name, price and validity, and the component id that activates it ("" for none). */
    public static class Plan {
        public final String componentId;
        public final String name;
        public final String price;
        public final String validity;

        public Plan(JSONObject plan) {
            componentId = plan.optString("component_id", "");
            name = plan.optString("name", "");
            price = plan.optString("price", "");
            validity = plan.optString("validity", "");
        }

        @Override
        public String toString() {
            return name + (price.isEmpty() ? "" : "  " + price) + (validity.isEmpty() ? "" : "  " + validity);
        }
    }
}
