/*
 * Backs the home screen's three-page pager: dashboard, leaderboard and friends, in that order. The
 * pager reports the page it shows through setPrimaryItem, and the adapter keeps that fragment and
 * its position so callers can reach the visible page through the two getters.
 */
package com.obvirix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obvirix.activities.LeaderBoardMainFragment;
import com.obvirix.activities.social.FriendsFragment;
import com.obvirix.fragments.DashboardFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;
    private int currentPosition;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return DashboardFragment.newInstance();
            case 1:
                return LeaderBoardMainFragment.newInstance();
            case 2:
                return FriendsFragment.newInstance();
            default:
                // Any other position falls back to a new dashboard page; with a count of 3 the
                // pager does not ask for one.
                return DashboardFragment.newInstance();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if(getCurrentFragment() != object) {
            currentFragment = ((Fragment)object);
        }
        // The position is stored on every call, even when the fragment is unchanged.
        this.currentPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
