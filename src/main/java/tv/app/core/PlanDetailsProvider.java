package tv.app.core;

import android.content.Context;

import tv.app.core.plans.PlanDetails;

/** Holds the account's plan details; they are fetched the first time they are asked for. */
public class PlanDetailsProvider {

    public static PlanDetailsProvider instance;

    public final Context context;
    public PlanDetails planDetails;

    public PlanDetailsProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts afresh: the next caller fetches the details again. */
    public static void init() {
        instance = null;
    }

    public static synchronized PlanDetailsProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PlanDetailsProvider(context);
        }
        return instance;
    }

    public synchronized PlanDetails getPlanDetails() {
        if (planDetails == null) {
            PlanDetails details = new PlanDetails();
            details.reload(context);
            planDetails = details;
        }
        return planDetails;
    }
}
