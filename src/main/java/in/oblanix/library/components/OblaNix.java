/*
 * Activity with no UI that compares the intent's "id" extra with a string resource. On a match it
 * sets the "galf_ed" preference to true. Either way it shows a toast and finishes immediately.
 */
package in.oblanix.library.components;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import in.oblanix.library.R;
import in.oblanix.library.Utils;

public class OblaNix extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getString(R.string.GALFVED);
        String extras = getIntent().getStringExtra("id");
        String message = "!!";
        // Calling equals on the resource value means a missing extra, which is null, simply fails
        // the match instead of throwing.
        if (key.equals(extras)) {
            message = ".";
            Utils.updatePrefs(this, "galf_ed", true);
        }

        Utils.showToast(this, message);
        finish();
    }
}
