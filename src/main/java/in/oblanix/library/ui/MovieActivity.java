package in.oblanix.library.ui;

import android.content.Context;
import android.os.Bundle;

import b.m.a.d_2;

import tv.app.core.R;

import e.a.a.a.g_2;

public class MovieActivity extends d_2 {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_movie);
    }

    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
    }

    /**
     * Empty and super is not called, so the back key does nothing here.
     */
    public void onBackPressed() {

    }

    /**
     * The base context is passed through g_2.a before the superclass receives it.
     */
    public void attachBaseContext(Context context) {
        super.attachBaseContext(g_2.a(context));
    }
}
