package in.oblanix.library;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import in.oblanix.library.ui.GenieFragmentNew;

/**
 * The recommendation carousel for one tag or one cast member: the caller sets tagName or castId
 * before it starts this screen, and the carousel's first load reads and clears it.
 */
public class GenieTagActivityNew extends FragmentActivity {

    public static String tagName = "";
    public static String castId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genie_tag);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.genie_tag_container, new GenieFragmentNew()).commit();
        }
    }
}
