/*
 * Supplies the leaderboard pager with two pages, each a fragment built for its position.
 * useCustomContest picks CustomContestLeaderBoardFragment for both pages, and otherwise
 * LeaderBoardFragment, which also receives the parent callback. setPrimaryItem records the page
 * the pager currently shows.
 */
package com.obvirix.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obvirix.fragments.CustomContestLeaderBoardFragment;
import com.obvirix.fragments.LeaderBoardFragment;
import com.obvirix.models.MetaData;

public class LeaderBoardPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ParentCallback callback;
    private Fragment currentFragment;
    private boolean useCustomContest;


    public interface ParentCallback {
        void onMetaLoaded(MetaData metaData);
        void onRefresh();
    }


    public LeaderBoardPagerAdapter(FragmentManager fragmentManager, Context context, boolean useCustomContest) {
        super(fragmentManager);
        this.context = context;
        this.useCustomContest = useCustomContest;
        // The callback is set only when the context implements ParentCallback; otherwise each
        // LeaderBoardFragment receives null.
        if (context instanceof ParentCallback) {
            this.callback = (ParentCallback) context;
        }
    }

    private Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if(getCurrentFragment() != object) {
            // Only the fragment is recorded, and it is read only through the private getter.
            currentFragment = ((Fragment)object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return useCustomContest ? CustomContestLeaderBoardFragment.newInstance(position)
                : LeaderBoardFragment.newInstance(position, callback);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
