/*
 * Two parallel lists filled by addFragment hold the pages and their titles, so index i gives both
 * the i-th fragment and its title. The pager reads the count, the pages and the titles from these
 * lists.
 */
package com.app.appbase;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their tab titles, in the order they are added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<AppBaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(AppBaseFragment fragment, String title) {
        // Both lists grow together, so each position always matches its title.
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public AppBaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
