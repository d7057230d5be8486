package tv.app.core.common;

import androidx.fragment.app.Fragment;

/**
 * Base of the TV screens' fragments: a fragment knows its step number and the name of the page it
 * stands for, which a host that shows steps reads through {@link #C0()}.
 */
public class BaseFragment extends Fragment {

    public final int step;
    public final String fromPage;

    public BaseFragment(int step, String fromPage) {
        this.step = step;
        this.fromPage = fromPage;
    }

    /** The name of the page this fragment stands for. */
    public String C0() {
        return fromPage;
    }
}
