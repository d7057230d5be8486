package app.tv.ui;

import androidx.leanback.transition.TransitionListener;

import in.oblanix.library.MainFragment;

/** Ends a headers transition of the browse screen: afterwards another one may start. */
public class HeadersTransitionListener extends TransitionListener {

    public final MainFragment fragment;

    public HeadersTransitionListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransitionEnd(Object transition) {
        fragment.headersTransition = null;
    }
}
