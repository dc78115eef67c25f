/*
 * Collects the main screen's pages for a pager in two parallel lists that addFragment grows
 * together, so index i gives both the page from getItem and its tab title from getPageTitle, and
 * getCount is how many pages were added.
 */
package com.brirelio.fontviewer;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.h;
import android.support.v4.app.m;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages, in the order they are added, each with its tab title.
 */
final class FontPagerAdapter extends FragmentPagerAdapter {
    private final List<h> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    FontPagerAdapter(m manager) {
        super(manager);
    }

    void addFragment(h fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public h getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
