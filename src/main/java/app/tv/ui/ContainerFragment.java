package app.tv.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The browse screen's content: one page per row of the adapter, each page the row's items in a
 * horizontal grid. The browse screen turns the pages as headers are selected.
 */
public class ContainerFragment extends Fragment {

    /** 2 when the content shows full screen, where Up does not move to the headers. */
    public static int displayMode = 0;

    public ObjectAdapter adapter;
    public View contentContainer;
    public ViewPager viewPager;

    public final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HorizontalGridView grid = new HorizontalGridView(container.getContext());
            grid.setAdapter(new ItemBridgeAdapter(((ListRow) adapter.get(position)).getAdapter()));
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(View.generateViewId());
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
