// Stand-in for androidx.leanback:leanback-preference (not served here): a preference page of the
// TV settings. Own code, written from its callers: the page is built from the XML resource and root
// key that its host puts in the arguments ("preferenceResource", "root"), and its clicks go to the
// host fragment.
package androidx.leanback.preference;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

public class LeanbackPreferenceFragmentCompat extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Bundle args = getArguments();
        setPreferencesFromResource(args.getInt("preferenceResource"), args.getString("root"));
    }

    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
