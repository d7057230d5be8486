// Stand-in for androidx.leanback:leanback-preference (not served here): a preference page of the
// TV settings. Own code, written from its callers: the page's subclass builds its preferences, and
// its clicks go to the host fragment.
package androidx.leanback.preference;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

public abstract class LeanbackPreferenceFragmentCompat extends PreferenceFragmentCompat {

    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
