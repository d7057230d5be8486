package tv.app.core.common;

import in.oblanix.library.fragments.CustomActionFragment;

/**
 * Base of the TV screens' fragments: a fragment knows its step number and the name of the page it
 * stands for, which a host that shows steps reads through {@link #C0()}. It is a step of the
 * sign-in flow ({@link CustomActionFragment}), where the filter screen serves as the profile step.
 */
public class BaseFragment extends CustomActionFragment {

    public BaseFragment(int step, String fromPage) {
        super(step, fromPage);
    }

    /** The name of the page this fragment stands for. */
    public String C0() {
        return stepName;
    }
}
