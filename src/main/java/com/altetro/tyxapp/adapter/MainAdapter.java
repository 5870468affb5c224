/*
 * Feeds the home pager one page per fragment from the list it is given. The list is held, not
 * copied, so its order is the tab order and its size the page count.
 */
package com.altetro.tyxapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home page's tabs: one page per fragment.
 */
public class MainAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public MainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
