/*
 * Supplies a view pager with four fixed pages, each an AnimationFragment inflated from its own
 * layout. getCount and getItem must change together if a page is added or removed.
 */
package com.obvirix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvirix.fragments.AnimationFragment;
import com.showtimeapp.R;

@Deprecated
public class AnimationPagerAdapter extends FragmentPagerAdapter {


    public AnimationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 yield null, and the pager does not ask for them while getCount
        // returns 4.
        switch (position){
            case 0: return AnimationFragment.newInstance(R.layout.animation_s1);
            case 1: return AnimationFragment.newInstance(R.layout.animation_s2);
            case 2: return AnimationFragment.newInstance(R.layout.animation_s3);
            case 3: return AnimationFragment.newInstance(R.layout.animation_s4);
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
