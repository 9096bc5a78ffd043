/*
 * Pager adapter over a SparseArray of fragments whose keys are meant to be page positions, so that
 * getItem(position) finds every page counted by size(). FragmentStatePagerAdapter saves state for
 * off-screen fragments and removes them, so large tab sets can release memory.
 */
package com.velnonex.common;

import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class AgentTabStateAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    protected SparseArray<T> fragments;
    private List<String> pageTitles;

    public AgentTabStateAdapter(FragmentManager fm, SparseArray<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // SparseArray.get returns null for a missing key, so with keys 0, 1 and 3 the count is 3
        // but position 2 has no fragment.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (pageTitles != null && pageTitles.size() > position) {
            return pageTitles.get(position);
        }
        return super.getPageTitle(position);
    }
}
