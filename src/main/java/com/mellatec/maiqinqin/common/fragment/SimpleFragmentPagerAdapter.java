package com.mellatec.maiqinqin.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed array of fragments, one page each in array order.
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;

    public SimpleFragmentPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
        super(fragmentManager);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
