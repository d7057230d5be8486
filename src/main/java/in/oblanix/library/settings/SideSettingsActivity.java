/*
 * Hosts the side settings page. It copies the "PREF_TYPE" extra (default 0) and "PREF_TITLE" extra
 * into fields before inflating its layout, for the settings fragment's onCreate to read.
 */
package in.oblanix.library.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import tv.app.core.R;

public class SideSettingsActivity extends FragmentActivity {
    public String prefTitle="";
    public int prefType=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefType= getIntent().getIntExtra("PREF_TYPE",0);
        // When the extra is absent, getStringExtra returns null, which replaces the "" default.
        prefTitle= getIntent().getStringExtra("PREF_TITLE");
        setContentView(R.layout.activity_settings_example);
    }
}
