/*
 * Hosts the filter screen. It stores the "filter_type" extra in filterType before it inflates the
 * layout, so a fragment created by that layout can already read it.
 */
package in.oblanix.library.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import tv.app.core.R;

public class FilterActivity extends FragmentActivity {
    public String filterType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterType = getIntent().getStringExtra("filter_type");
        setContentView(R.layout.filter_activity);
    }

}
