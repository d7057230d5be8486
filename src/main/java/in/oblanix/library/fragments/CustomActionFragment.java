package in.oblanix.library.fragments;

import androidx.fragment.app.Fragment;

import in.oblanix.library.ui.QrLoginActivity;

/**
 * A step of the sign-in and setup flow. Its number is its place in the flow's list of steps; when
 * it shows, the flow's buttons are set for its name.
 */
public class CustomActionFragment extends Fragment {

    public int stepNumber;
    public String stepName;

    public CustomActionFragment() {
        this(0, "");
    }

    public CustomActionFragment(int stepNumber, String stepName) {
        this.stepNumber = stepNumber;
        this.stepName = stepName;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof QrLoginActivity) {
            ((QrLoginActivity) getActivity()).updateStepButtons(stepName);
        }
    }
}
