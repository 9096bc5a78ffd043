/*
 * Pager adapter that serves a fixed list of fragments by position, with a page count equal to the
 * list size. FragmentPagerAdapter keeps fragments it has created attached in the manager, so
 * visited pages stay in memory.
 */
package com.velnonex.common;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AgentTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> pageTitles;

    public AgentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by index only when the list holds an entry at that position; otherwise
        // the base adapter's default title is returned.
        if (pageTitles != null && pageTitles.size() > position) {
            return pageTitles.get(position);
        }
        return super.getPageTitle(position);
    }
}
