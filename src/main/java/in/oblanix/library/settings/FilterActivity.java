package in.oblanix.library.settings;

import android.os.Bundle;

import b.m.a.d_2;

import tv.app.core.R;

public class FilterActivity extends d_2 {
    public String filterType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the "filter_type" extra is absent; FilterFragment reads this field as its
        // filterKey.
        filterType = getIntent().getStringExtra("filter_type");
        setContentView(R.layout.filter_activity);
    }

}
