/*
 * Activity that only inflates fragment_movie; everything it shows comes from that layout.
 */
package in.oblanix.library.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import tv.app.core.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MovieActivity extends FragmentActivity {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_movie);
    }

    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
    }

    /**
     * The body is empty and super is not called, so pressing back never finishes this activity.
     */
    public void onBackPressed() {

    }

    /**
     * The base context is passed through CalligraphyContextWrapper.wrap before the superclass receives it.
     */
    public void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }
}
