// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import action.Action;
import app.inapp.view.ViewUtils;
import model.Payload;
import sdk.SdkInstance;
import widgetaction.RatingAction;

/** Runs a campaign's click actions on the activity that shows it. */
public class ActionExecutor {
    private final Activity activity;
    private final SdkInstance sdkInstance;

    public ActionExecutor(Activity activity, SdkInstance sdkInstance) {
        this.activity = activity;
        this.sdkInstance = sdkInstance;
    }

    public void execute(View inAppView, Action action, Payload payload) {
        switch (action.actionType) {
            case "DISMISS":
                if (inAppView != null && inAppView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) inAppView.getParent()).removeView(inAppView);
                }
                ViewUtils.handleDismiss(sdkInstance, payload);
                break;
            case "NAVIGATE":
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.value)));
                break;
            default:
                Object attributes = action instanceof RatingAction ? ((RatingAction) action).getAttributes() : null;
                sdkInstance.logger.log(() -> "ActionExecutor execute() : campaign " + payload.getCampaignId() + " event "
                        + action.value + " " + attributes);
                break;
        }
    }
}
