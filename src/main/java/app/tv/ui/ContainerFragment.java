package app.tv.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PageRow;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.oblanix.library.ui.GenieFragmentNew;

/**
 * The browse screen's content: one page per row of the adapter, each page the row's items in a
 * horizontal grid, or for a PageRow the whole movie recommendations page. The browse screen turns
 * the pages as headers are selected.
 */
public class ContainerFragment extends Fragment {

    /** 2 when the content shows full screen, where Up does not move to the headers. */
    public static int displayMode = 0;

    public ObjectAdapter adapter;
    public View contentContainer;
    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return adapter == null ? 0 : adapter.size();
            }

            @Override
            public Fragment getItem(int position) {
                if (adapter.get(position) instanceof PageRow) {
                    return new GenieFragmentNew();
                }
                RowPage page = new RowPage();
                Bundle args = new Bundle();
                args.putInt("row", position);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
                // the pages are built again from the rows (see onCreate)
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages that come back with a recreated screen were built from rows it no longer has: they
        // are dropped, and the pager builds them again once the rows are loaded.
        FragmentTransaction drop = getChildFragmentManager().beginTransaction();
        for (Fragment page : getChildFragmentManager().getFragments()) {
            drop.remove(page);
        }
        drop.commitNow();
    }

    /** A page of cards: the items of one ListRow of the container's adapter. */
    public static class RowPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            HorizontalGridView grid = new HorizontalGridView(inflater.getContext());
            ObjectAdapter rows = ((ContainerFragment) getParentFragment()).adapter;
            int row = requireArguments().getInt("row");
            if (rows != null && row < rows.size()) {
                grid.setAdapter(new ItemBridgeAdapter(((ListRow) rows.get(row)).getAdapter()));
            }
            return grid;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        viewPager = new ViewPager(inflater.getContext());
        // a fixed id, under which the pages' fragments come back when the screen is recreated
        viewPager.setId(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        frame.addView(viewPager);
        contentContainer = frame;
        return frame;
    }

    /** The content fades in with the browse screen's entrance. */
    public void onEntrancePrepare() {
        if (contentContainer != null) contentContainer.setAlpha(0f);
    }

    public void onEntranceStart() {
        if (contentContainer != null) contentContainer.animate().alpha(1f);
    }

    public void onEntranceEnd() {
        if (contentContainer != null) contentContainer.setAlpha(1f);
    }
}
