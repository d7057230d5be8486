/*
 * Lays out a browse screen from a headers fragment and a container fragment placed in two docks of
 * a BrowseFrameLayout, and switches between a headers-shown and a headers-hidden state. Focus
 * drives the switch: the child focus listener hides the headers when focus enters the container
 * dock and shows them when it enters the headers dock, while the focus search listener picks which
 * dock an up or down key reaches. Hiding pushes an empty marker transaction on the parent back
 * stack and showing pops it. onCreate must run before onCreateView, which builds the scenes that
 * onResume and every header switch use.
 */
package in.oblanix.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.transition.TransitionHelper;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import app.tv.ui.ContainerFragment;
import app.tv.ui.HeaderState;
import app.tv.ui.HeadersFragment;
import app.tv.ui.HeadersTransitionListener;
import app.tv.ui.R;
import app.tv.ui.base.BaseFragment;


import in.oblanix.library.ui.PlayerActivity;
import in.oblanix.library.ui.QrLoginActivity;

import java.util.ArrayList;

/**
 * Fragment to load Browse Fragment
 */
public class MainFragment extends BaseFragment {
    public HeadersFragment headersFragment;
    public ContainerFragment containerFragment;
    public ObjectAdapter adapter;

    public Object headersTransition;
    public BrowseFrameLayout browseFrame;
    public static class StateMarker {}

    /**
     * Tracks the back stack entry that marks the headers-hidden state: headerStackIndex is its
     * index, or -1 when no marker is recorded. It is created and registered in onCreate and
     * removed in onDestroy.
     */
    public final class HeaderBackStackListener implements FragmentManager.OnBackStackChangedListener {

        /**
         * Back stack size read when onCreate builds this listener.
         */
        public int initialBackStackCount = MainFragment.this.getParentFragmentManager().getBackStackEntryCount();
        public int headerStackIndex = -1;

        /**
         * With saved state, takes the stored marker index and derives headersShown from it, where
         * -1 means the headers were shown. Without saved state, a hidden start still needs a
         * marker, so one is committed here the same way setHeadersTransitionState does when
         * hiding.
         */
        public void restoreFromBundle(Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                headerStackIndex = savedInstanceState.getInt("headerStackIndex", -1);
                headersShown = headerStackIndex == -1;
            } else {
                if (!headersShown) {
                    // Add the marker to indicate we are in intermediate state
                    FragmentTransaction ft = MainFragment.this.getParentFragmentManager().beginTransaction();
                    ft.addToBackStack(backStackTag);
                    // commit runs later, so the new entry will sit at the count read now: with 2
                    // entries on the stack, the marker lands at index 2.
                    headerStackIndex = MainFragment.this.getParentFragmentManager().getBackStackEntryCount();
                    ft.commit();
                }
            }
        }

        @Override
        public void onBackStackChanged() {
            // Forget the marker once the back stack has been popped past it.
            if (headerStackIndex >= MainFragment.this.getParentFragmentManager().getBackStackEntryCount()) {
                headerStackIndex = -1;
            }
        }
    }
    /**
     * Distance the header dock is pulled up by a negative top margin while the headers are hidden.
     */
    public int headersTopOffset;
    /**
     * Made unique per instance by appending this fragment's toString, so two browse fragments
     * under one parent manager use different tags.
     */
    public String backStackTag;
    public HeaderBackStackListener backStackListener;
    /**
     * Current headers state; after restore, only setHeadersTransitionState changes it, and the
     * focus listeners read it to pick targets.
     */
    public boolean headersShown = true;
    /**
     * When false, onCreate sets up no back stack listener, startHeadersTransition throws, and the
     * child focus listener makes no header switches.
     */
    public boolean isBackStackEnabled = true;
    public MainFragment.StateMarker stateMarker;

    public MainFragment() {
        Boolean isPlayerScreen = false;
    }

/**
 * Entrance transition for the whole frame; runEntranceTransition plays it on rowTransition, so
 * onCreateView must have built that scene first.
 */
@Override
@SuppressLint("RestrictedApi")
public Object createEntranceTransition() {
    return TransitionHelper.loadTransition(getActivity(),
            R.transition.lb_browse_entrance_transition);
}

/**
 * Each entrance phase is passed to both child fragments, which must already exist from
 * onCreateView.
 */
@Override
public void onTransitionPrepare() {
    containerFragment.onEntrancePrepare();
    headersFragment.prepareTransition();
}

@Override
public void onTransitionStart() {
    headersFragment.startTransition();
    containerFragment.onEntranceStart();
}

@Override
public void onTransitionEnd() {
    headersFragment.endTransition();
    containerFragment.onEntranceEnd();
}

@Override
@SuppressLint("RestrictedApi")
public void runEntranceTransition(Object entranceTransition) {
    TransitionHelper.runTransition(rowTransition, entranceTransition);
}

/**
 * Runs after each header scene and after showContainer; it has no body here.
 */
public final void onHeadersFinished() {

}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getActivity().getResources();

        if (getArguments() != null) {
            String param2 = getArguments().getString("param2");
        }
        // Set up elements
        float headerArrowSpace = res.getDimension(R.dimen.browse_margin_top);
        float headerItemSpace = res.getDimension(R.dimen.browse_margin_top_expand);
        // Kept in a field for setHeadersOffset, which uses its negative as the hidden dock's top
        // margin.
        headersTopOffset = (int) (res.getDimension(R.dimen.browse_headers_anim_top));

        // Set up back stack
        if (isBackStackEnabled) {

            backStackTag = "lbHeadersBackStack_" + this;
            backStackListener = new HeaderBackStackListener();
            FragmentManager fragmentManager = getParentFragmentManager();
            HeaderBackStackListener listener = backStackListener;
            // The listener is added before restoreFromBundle commits its marker.
            fragmentManager.addOnBackStackChangedListener(listener);

            backStackListener.restoreFromBundle(savedInstanceState);
        }

        // Set up browse transition
        if (savedInstanceState == null) {
            // A restored fragment skips the prepare step but still starts the entrance transition
            // below.
            prepareEntranceTransition();
        }
        startEntranceTransition();
        // Logs the app-start event in start mode. onStart logs the resume counterpart.
        Utils.amplitudeAppStart(getActivity().getApplicationContext(), Utils.LOCO_AMPLITUDE_START_SOURCE_MAIN, Utils.LOCO_AMPLITUDE_MODE_START);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current headers state on every resume, rerunning the scene and adding a
        // marker if the headers are hidden and none is recorded; needs headersFragment and the
        // scenes from onCreateView.
        setHeadersTransitionState(headersShown, false);
    }
    @Override
    public void onStart() {
        super.onStart();
        // A set login-attempted flag is consumed here: it is cleared and the resume event is
        // skipped this once.
        if(Utils.getPrefs(getActivity().getApplicationContext(), "loco_login_attempted", false)) {
            Utils.updatePrefs(getActivity().getApplicationContext(), "loco_login_attempted", false);
        }
        else if(PlayerActivity.adWatchStart == 0
                || (!Utils.getPrefs(getActivity().getApplicationContext(), "loco_live_feed_refresh_switch", false)
                && !Utils.getPrefs(getActivity().getApplicationContext(), "loco_video_feed_refresh_switch", false)
                && !Utils.getPrefs(getActivity().getApplicationContext(), "loco_showcase_refresh_switch", false))
        ) {
            // Otherwise the resume event is logged when PlayerActivity.adWatchStart is 0, or when
            // the live, video and showcase refresh switches are all off.
            Utils.amplitudeAppStart(getActivity().getApplicationContext(), Utils.LOCO_AMPLITUDE_START_SOURCE_MAIN, Utils.LOCO_AMPLITUDE_MODE_RESUME);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Save the current page of the container
        if (containerFragment != null) {
            // The container's viewPager must exist here, since getCurrentItem is called on it
            // without a check.
            outState.putInt("lastindex", containerFragment.viewPager.getCurrentItem());
        }
        if (backStackListener != null) {
            // restoreFromBundle reads this key back, where -1 marks headers shown.
            outState.putInt("headerStackIndex", backStackListener.headerStackIndex);
        }

    }

    /**
     * Moves the header list selection without touching the pager; headersFragment must be set.
     */
    public void setSelectedHeaderPosition(int headerPosition) {
        HeadersFragment hf = headersFragment;
        hf.verticalGridView.setSelectedPosition(headerPosition);
    }

    /**
     * Does nothing while containerFragment is null; otherwise toggles the content container
     * between GONE and VISIBLE.
     */
    public void setContainerHidden(boolean containerHidden) {
        HeadersFragment hf = headersFragment;
        ContainerFragment cf = containerFragment;
        if(cf != null) {
            if(containerHidden)
                cf.contentContainer.setVisibility(View.GONE);
            else
                cf.contentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown puts the header dock at top margin 0 and hidden at -headersTopOffset, so an offset of
     * 48 lifts the dock 48 pixels. The header view must exist and its layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    public final void setHeadersOffset(boolean showing) {
        View headerDock = headersFragment.getView();
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) headerDock.getLayoutParams();
        mlp.setMargins(0, showing ? 0 : -headersTopOffset, 0, 0);
        headerDock.setLayoutParams(mlp);

    }

    public void refreshHeaders() {
        if(headersFragment != null) {
            headersFragment.refresh();
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters so the parent manager stops calling this listener once the fragment is
        // destroyed.
        if (backStackListener != null) {
            getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Returns 0 while no adapter is set.
     */
    public int getAdapterSize() {
        if(adapter != null)
            return adapter.size();
        else
            return 0;
    }
    /**
     * Header clicks save the position under backtrack_prev_header and page the container to it;
     * childFocusListener reads that key back after a QR login.
     */
    public final HeadersFragment.OnHeaderSelectedListener headerSelectListener
        = new HeadersFragment.OnHeaderSelectedListener() {
        @Override
        public void onHeaderSelected(Presenter.ViewHolder header, int position) {
            Utils.updatePrefs(getContext(), "backtrack_prev_header", position);
            selectHeaderAt(position);
        }
    };

    public final HeadersFragment.OnHeaderViewSelectedListener headerViewSelectedListener
        = new HeadersFragment.OnHeaderViewSelectedListener() {};

    /**
     * The position is stored here as well, so callers such as the adapter observer also update
     * backtrack_prev_header. Positions outside 0 to count-1 are ignored: with 4 pages, 4 and -1 do
     * nothing while 3 scrolls smoothly to the last page. containerFragment must be set and its
     * pager must have an adapter.
     */
    public void selectHeaderAt(int position) {
        Utils.updatePrefs(getContext(), "backtrack_prev_header", position);
        ContainerFragment scf = containerFragment;
        if (scf.viewPager != null) {
            if (position < 0 || position >= scf.viewPager.getAdapter().getCount()) {
                // Ignore positions outside the pager
            } else {
                scf.viewPager.setCurrentItem(position, true);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {


        // A fragment already in the container dock means the child manager restored both children,
        // so they are looked up rather than added a second time.
        if (getChildFragmentManager().findFragmentById(R.id.browse_container_dock) == null) {
            headersFragment = new HeadersFragment();
            containerFragment = new ContainerFragment();
            Bundle args1 = new Bundle();
            containerFragment.setArguments(args1);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.browse_headers_dock, headersFragment, null);
            transaction.add(R.id.browse_container_dock, containerFragment, null);
            // The commit is asynchronous, so the children's views and viewPager may not exist when
            // this method returns, which is why viewPager is null-checked below.
            transaction.commit();
        } else {
            headersFragment = (HeadersFragment) getChildFragmentManager().findFragmentById(R.id.browse_headers_dock);
            containerFragment = (ContainerFragment) getChildFragmentManager().findFragmentById(R.id.browse_container_dock);
        }

        // Hands over an adapter set before the view existed; setAdapter covers later changes.
        containerFragment.adapter = adapter;

        if (containerFragment.viewPager != null) {
            containerFragment.viewPager.getAdapter().notifyDataSetChanged();
        }
        // Header clicks reach selectHeaderAt through headerSelectListener.
        headersFragment.onHeaderSelectedListener = headerSelectListener;

        View root = inflater.inflate(R.layout.main_browse_fragment, container, false);

        browseFrame = root.findViewById(R.id.browse_frame);
        browseFrame.setOnChildFocusListener(childFocusListener);
        browseFrame.setOnFocusSearchListener(focusSearchListener);

        // Showing transition
        showHeadersTransition = TransitionHelper.createScene(browseFrame, new Runnable() {
            @Override
            public void run() {
                // Each scene's runnable is the end state TransitionHelper animates to; expanded is
                // set before updateHeaders so the headers redraw in the new state, then the dock
                // offset follows.
                HeadersFragment hf = headersFragment;
                hf.expanded = true;
                hf.updateHeaders();
                setHeadersOffset(true);
                onHeadersFinished();
            }
        });
        // Hiding transition
        hideHeadersTransition = TransitionHelper.createScene(browseFrame, new Runnable() {
            @Override
            public void run() {
                HeadersFragment hf = headersFragment;
                hf.expanded = false;
                hf.updateHeaders();
                setHeadersOffset(false);
                onHeadersFinished();
            }
        });

        // Entrance scene: ends with the header dock at margin 0, as showContainer does.
        rowTransition = TransitionHelper.createScene(browseFrame, new Runnable() {
            @Override
            public void run() {
                showContainer();
            }
        });
        return root;
    }

    public void showContainer() {
        setHeadersOffset(true);
        onHeadersFinished();
    }

    /**
     * Keeps the adapter and registers an observer that keeps the pager in step: a full change
     * refreshes the pager adapter, and a range change reselects HeaderState.selectedPosition
     * through selectHeaderAt.
     */
    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;

        ObjectAdapter.DataObserver test = new ObjectAdapter.DataObserver() {
            @Override
            public void onChanged() {
                ContainerFragment scf = containerFragment;
                if (scf != null) {
                    scf.pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                if (headersFragment != null) {
                    selectHeaderAt(HeaderState.selectedPosition);
                }
            }
        };

        this.adapter.registerObserver(test);

        // headersFragment is set only in onCreateView, together with containerFragment, so the
        // container can take the adapter now; before that, onCreateView hands it over.
        if (headersFragment != null) {
            containerFragment.adapter = this.adapter;

            if (containerFragment.viewPager != null) {
                containerFragment.viewPager.getAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Updates the headers state and runs the transition
     * that shows or hides the headers.
     */
    @SuppressLint("RestrictedApi")
    public final void setHeadersTransitionState(boolean headersShown, boolean highlightTopBar) {
        // Nothing happens while the fragment manager's state is saved. Both headersShown and the
        // transition keep their current values.
        if (getParentFragmentManager().isStateSaved()) {
            return;
        }
        if (highlightTopBar) {
            headersFragment.topBar.setBackground(headersFragment.getResources().getDrawable(R.drawable.top_bar_bg));
        } else {
            headersFragment.topBar.setBackground(headersFragment.getResources().getDrawable(R.drawable.top_bar_bg));
        }
        // Set before the scene runs so the focus listeners see the new state during the animation.
        this.headersShown = headersShown;

        headersFragment.startTransition();
        headersFragment.endTransition();

        // Storing the loaded transition makes isHeadersTransitionRunning report true; a listener
        // built from this fragment is attached before the scene runs.
        headersTransition = TransitionHelper.loadTransition(getActivity(), this.headersShown
                ? R.transition.lb_browse_headers_in : R.transition.lb_browse_headers_out);
        TransitionHelper.addTransitionListener(headersTransition, new HeadersTransitionListener(this));

        TransitionHelper.runTransition(headersShown
                ? showHeadersTransition : hideHeadersTransition, headersTransition);
        // Hiding commits a transaction tagged backStackTag unless a marker is already recorded.
        // This is the same marker restoreFromBundle commits when it starts with the headers hidden.
        if (!headersShown) {
            // A recorded index means a marker is already on the stack, so hiding twice pushes only
            // one entry.
            if (backStackListener.headerStackIndex < 0) {
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.addToBackStack(backStackTag);
                // Same index rule as in restoreFromBundle: the count read before commit is the
                // marker's future index.
                backStackListener.headerStackIndex = getParentFragmentManager().getBackStackEntryCount();
                ft.commit();
            }
        }

        else {
            // Showing the headers pops only when headerStackIndex is 0 or more. It is set when a
            // marker is committed or read from saved state, and reset once the stack is popped past it.
            int index = backStackListener.headerStackIndex;
            // Example: with a marker at index 2 and 4 entries, the inclusive pop removes entries 2
            // and 3, leaving 2; onBackStackChanged then sees 2 >= 2 and clears the index.
            if (index >= 0) {
                FragmentManager fm = getParentFragmentManager();
                FragmentManager.BackStackEntry backStackTag = fm.getBackStackEntryAt(index);
                int id = backStackTag.getId();
                if (id < 0) {
                    throw new IllegalArgumentException("Bad id: " + id);
                }
                // Pop the back stack up to and including the headers entry
                fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Begins an asynchronous transition either into the headers screen or
     * out of the headers screen state.
     * Throws if the headers transition is disabled.
     *
     * @param withHeaders True to transition to the headers, false otherwise.
     */
    public void startHeadersTransition(boolean withHeaders) {
        if (!isBackStackEnabled) {
            throw new IllegalStateException("Cannot start headers transition");
        }
        // Returns without change while a transition is running or when the headers already match
        // the request, so a repeated call does nothing.
        if (isHeadersTransitionRunning() || headersShown == withHeaders) {
            return;
        }

        setHeadersTransitionState(withHeaders, false);

    }

    /**
     * Returns true if the headers transition is currently running.
     */
    public boolean isHeadersTransitionRunning() {
        return headersTransition != null;
    }

    /**
     * Scenes built in onCreateView; null until it has run.
     */
    public Object hideHeadersTransition;
    public Object showHeadersTransition;
    public Object rowTransition;

    public final BrowseFrameLayout.OnFocusSearchListener focusSearchListener =
        new BrowseFrameLayout.OnFocusSearchListener() {

            @Override
            public View onFocusSearch(View focused, int direction) {
                // Returning the focused view keeps focus where it is for the rest of the header
                // transition.
                if (isBackStackEnabled && isHeadersTransitionRunning()) {
                    // disable searching back when headers transition is
                    // running.
                    return focused;
                }
                if (direction == View.FOCUS_UP && headersShown) {
                    // disable focus_up while the headers are shown.
                    return null;
                }

                // Up from the content goes to the headers dock, except from the filter icon or
                // when ContainerFragment.displayMode is 2, where null is returned.
                if (isBackStackEnabled && direction == View.FOCUS_UP) {

                    if(focused.getId() == R.id.filter_icon)
                        return null;

                    if (ContainerFragment.displayMode == 2)
                        return null;
                    return headersFragment.getView();
                }
                else if(direction == View.FOCUS_DOWN) {
                    // Down from the shown headers goes to the container view; every other
                    // direction or state returns null.
                    if(headersShown)
                        return containerFragment.getView();
                }

                return null;
            }
        };

    public final BrowseFrameLayout.OnChildFocusListener childFocusListener =
        new BrowseFrameLayout.OnChildFocusListener() {
            @Override
            public void onRequestChildFocus(View child, View focused) {
                // Header position saved by selectHeaderAt, 0 if none; it is restored once after
                // QrLoginActivity sets skipStepCheck, and the flag is cleared so the restore does
                // not repeat.
                int pos = Utils.getPrefs(getContext(), "backtrack_prev_header", 0);

                if(QrLoginActivity.skipStepCheck) {
                    QrLoginActivity.skipStepCheck = false;
                    headersFragment.verticalGridView.setSelectedPosition(pos);
                }

                // This check comes after the login restore, so that restore still happens while the
                // state is saved.
                if(getChildFragmentManager().isStateSaved()) { // disabling while activity going to background
                    return;
                }
                if (!isBackStackEnabled || isHeadersTransitionRunning()) {
                    return;
                }

                // Focus entering the container hides the headers and focus entering the header
                // dock shows them; any other child, or a state that already matches, changes
                // nothing.
                if (child.getId() == R.id.browse_container_dock && headersShown) {
                    setHeadersTransitionState(false, false);
                } else if (child.getId() == R.id.browse_headers_dock
                        && !headersShown) {
                    setHeadersTransitionState(true, false);
                }
            }

            @Override
            public boolean onRequestFocusInDescendants(int positon, Rect rect) {
                // Reports focus as handled without moving it while the state is saved.
                if (getChildFragmentManager().isStateSaved()) { // disabling when activity is background saved
                    return true;
                }

                // Initial focus goes to the headers when they are shown, and otherwise, or if they
                // refuse it, to the container; false means neither view took focus.
                if(isBackStackEnabled && headersShown) {
                    if(headersFragment != null) {
                        if (headersFragment.getView() != null) {
                            if (headersFragment.getView().requestFocus(positon, rect)) {
                                return true;
                            }
                        }
                    }
                }

                if(containerFragment != null) {
                    if (containerFragment.getView() != null) {
                        if (containerFragment.getView().requestFocus(positon, rect)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };

}
