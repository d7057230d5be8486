package in.oblanix.library.ui;

import android.view.View;

import in.oblanix.library.fragments.CustomActionFragment;
import in.oblanix.library.ui.steps.VoicePermissionStepFragment;

/** Next: the voice step asks for the microphone; other steps go on to the next one, the last one ends the flow. */
public class NextButtonClickListener implements View.OnClickListener {

    public final QrLoginActivity activity;

    public NextButtonClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CustomActionFragment shown = QrLoginActivity.findActionFragment(activity.fragmentManager);
        if (shown instanceof VoicePermissionStepFragment) {
            // The next step is added once the microphone permission is answered.
            activity.requestVoicePermission();
            return;
        }
        CustomActionFragment next = activity.getNextStep();
        if (next != null) {
            QrLoginActivity.addActionFragment(activity.fragmentManager, next);
        } else {
            QrLoginActivity.finishWithResult(activity);
        }
    }
}
