package app.tv.core.plans.popup;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.tv.core.R;

/** The rent popup of a title's watch options: it tells where to complete the rental. */
public class PlanPopupActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.tvb_plan_popup);
        setContentView(message);
    }
}
