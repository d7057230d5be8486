package app.tv.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.transition.TransitionHelper;
import androidx.leanback.transition.TransitionListener;

/**
 * Base of the browse screens: it runs an entrance transition once the view (with its child
 * fragments) exists, on the main thread's next turn. A subclass
 * calls prepareEntranceTransition() and startEntranceTransition() (in any lifecycle step), and
 * supplies the transition and the prepare/start/end steps.
 */
public class BaseFragment extends Fragment {

    public boolean entrancePrepared;
    public boolean entranceRequested;

    public Object createEntranceTransition() {
        return null;
    }

    public void onTransitionPrepare() {
    }

    public void onTransitionStart() {
    }

    public void onTransitionEnd() {
    }

    public void runEntranceTransition(Object entranceTransition) {
    }

    public void prepareEntranceTransition() {
        entrancePrepared = true;
    }

    public void startEntranceTransition() {
        entranceRequested = true;
        if (getView() != null) {
            getView().post(this::runEntrance);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (entranceRequested) {
            view.post(this::runEntrance);
        }
    }

    public void runEntrance() {
        if (!entranceRequested || getView() == null) {
            return;
        }
        entranceRequested = false;
        if (entrancePrepared) {
            entrancePrepared = false;
            onTransitionPrepare();
        }
        Object transition = createEntranceTransition();
        if (transition == null) {
            onTransitionStart();
            onTransitionEnd();
            return;
        }
        TransitionHelper.addTransitionListener(transition, new TransitionListener() {
            @Override
            public void onTransitionStart(Object transition) {
                BaseFragment.this.onTransitionStart();
            }

            @Override
            public void onTransitionEnd(Object transition) {
                BaseFragment.this.onTransitionEnd();
            }
        });
        runEntranceTransition(transition);
    }
}
