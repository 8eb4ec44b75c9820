/*
 * Serves a caller-supplied list of fragments to a ViewPager: the page index is used directly as
 * the list index, and the page count follows the list's current size.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AppFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public AppFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return mFragments == null ? 0 : mFragments.size();
    }
}
