package app.tv.core.dialog;

import androidx.fragment.app.DialogFragment;

/** Base of the details screen's dialogs. */
public class BaseDialogFragment extends DialogFragment {
}
