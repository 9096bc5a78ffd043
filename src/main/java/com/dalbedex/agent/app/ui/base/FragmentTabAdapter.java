/*
 * ViewPager adapter that reads fragments and page titles from a list of TabItem objects, one page
 * per entry. BaseTabActivity builds it over its tabTitles list and links its tab strip to it.
 */
package com.dalbedex.agent.app.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.viewshine.frameworkbase.utils.UtilList;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * The list passed in is kept as given, so the page count and contents follow that list.
     */
    private List<TabItem> tabs;

    public FragmentTabAdapter(FragmentManager fm, Context context, List<TabItem> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(tabs);
    }

    @Override
    public Fragment getItem(final int position) {
        if (UtilList.isNotEmpty(tabs)) {
            return tabs.get(position).getFragment();
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Supplies the tab strip's text when setupWithViewPager builds the tabs, and returns null
        // when the list is empty.
        if (UtilList.isNotEmpty(tabs)) {
            return tabs.get(position).getTitle();
        }

        return null;
    }

}
