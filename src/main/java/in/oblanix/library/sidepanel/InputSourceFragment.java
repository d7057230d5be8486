/*
 * Fragment that only inflates the fragment_input_sources layout and returns it, with no data or
 * listeners attached. Its remaining overrides only call the superclass.
 */
package in.oblanix.library.sidepanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import in.oblanix.library.App;
import tv.launcher.app.R;
import tv.launcher.app.ui.presenter.ScreenTracker;

public class InputSourceFragment extends Fragment {

    /**
     * The constructor's only work is creating a ScreenTracker with the application context; the
     * object is then discarded.
     */
    public InputSourceFragment() {
        new ScreenTracker(App.appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_input_sources, container, false);


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
