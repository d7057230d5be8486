package app.lib.core.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;

import in.oblanix.library.network.RequestQueueProvider;

/**
 * Base of the TV library's fragments: the process's request queue, a hook that finds the views
 * once the view is made, and a tag prefix under which the fragment's requests are cancelled
 * when it goes away.
 */
public class BaseFragment extends Fragment {

    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = RequestQueueProvider.getInstance(requireContext()).getRequestQueue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /** Finds and sets up the views of the fragment's layout. */
    public void initViews(View rootView) {
    }

    /** Runs the fragment's search for its current query; fragments that search override it. */
    public void runSearch() {
    }

    public String getRequestTagPrefix() {
        return getClass().getSimpleName() + "@" + System.identityHashCode(this) + ":";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final String prefix = getRequestTagPrefix();
        requestQueue.cancelAll(request -> request.getTag() instanceof String
                && ((String) request.getTag()).startsWith(prefix));
    }
}
