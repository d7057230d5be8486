/*
 * Two-page fragment adapter for the login pager that remembers the page the pager made primary, so
 * the activity can reach that fragment.
 */
package com.obvirix.ui.setup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class LoginTabsPagerAdapter extends FragmentPagerAdapter {
    Context context;
    private Fragment currentFragment;

    public LoginTabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only a different object replaces the stored one, so currentFragment tracks the latest
        // primary item.
        if (getCurrentFragment() != object)
            currentFragment = ((Fragment) object);

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Page 0 is created with true, and every other position with false.
                return SelectAccountFragment.newInstance(true);
        }
        return SelectAccountFragment.newInstance(false);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
