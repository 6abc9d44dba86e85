/*
 * Serves a fixed array of fragments to a pager, with optional tab titles.
 */
package com.privirel.merchant.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private String[] strings;

    public TabFragmentAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public TabFragmentAdapter(@NonNull FragmentManager fm, Fragment[] fragments, String[] strings) {
        super(fm);
        this.fragments = fragments;
        this.strings = strings;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position % fragments.length];
    }

    /**
     * Leaving this empty skips FragmentPagerAdapter's detach, so pages that are scrolled away keep
     * their fragment attached.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short title array gives an empty title instead of an index error.
        return strings != null && strings.length > position ? strings[position] : "";
    }
}
