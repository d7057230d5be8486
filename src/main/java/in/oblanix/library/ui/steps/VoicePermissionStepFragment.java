package in.oblanix.library.ui.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.oblanix.library.R;
import in.oblanix.library.fragments.CustomActionFragment;

/** A step of the sign-in flow that tells the user what to do next; the flow's buttons act on it. */
public class VoicePermissionStepFragment extends CustomActionFragment {

    public VoicePermissionStepFragment() {
    }

    public VoicePermissionStepFragment(int stepNumber, String stepName) {
        super(stepNumber, stepName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_step, container, false);
        ((TextView) view.findViewById(R.id.step_title)).setText(R.string.step_voice_title);
        ((TextView) view.findViewById(R.id.step_text)).setText(R.string.step_voice_text);
        return view;
    }
}
