/*
 * Turns a list of contest rules into pager pages, one ContestRuleFragment per rule, all using the
 * same custom layout.
 */
package com.obvirix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvirix.fragments.ContestRuleFragment;
import com.obvirix.models.ContestRule;
import com.showtimeapp.R;

import java.util.ArrayList;
import java.util.List;

public class ContestFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<ContestRule> rules = new ArrayList<>();

    public ContestFragmentPagerAdapter(FragmentManager fm , List<ContestRule> rules) {
        super(fm);
        // Null entries are dropped, so the page count is the number of non-null rules; for
        // example, [A, null, B] gives two pages. A null list throws here when iterated.
        for(ContestRule rule : rules) {
            if (rule != null) {
                this.rules.add(rule);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return ContestRuleFragment.newInstance(R.layout.custom_contest_rule_fragment, rules.get(position));
    }

    @Override
    public int getCount() {
        return rules.size();
    }
}
