package tv.launcher.core.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/** A full-screen spinner shown while the home screen loads its first rows. */
public class LoaderDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }

    /** Closes the spinner; allowStateLoss closes it even after the state was saved. */
    public void hide(boolean allowStateLoss, boolean immediate) {
        if (getFragmentManager() == null) {
            return;
        }
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else if (!isStateSaved()) {
            dismiss();
        }
        if (immediate) {
            getFragmentManager().executePendingTransactions();
        }
    }
}
