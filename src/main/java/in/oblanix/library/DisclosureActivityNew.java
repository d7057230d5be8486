package in.oblanix.library;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Tells the user, once, what the programme guide collects from the TV before it is used; OK closes it. */
public class DisclosureActivityNew extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosure);
        findViewById(R.id.disclosure_ok).setOnClickListener(view -> finish());
    }
}
