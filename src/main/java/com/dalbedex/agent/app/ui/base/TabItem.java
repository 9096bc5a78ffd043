package com.dalbedex.agent.app.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One page of a tabbed screen: its fragment, its title and an optional custom tab view.
 */
public class TabItem {
    private Fragment fragment;
    private String title;
    private View view;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
