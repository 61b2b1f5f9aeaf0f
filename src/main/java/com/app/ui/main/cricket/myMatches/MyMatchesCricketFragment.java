/*
 * Builds the My Matches screen as three swipeable tabs, Fixtures, Live and Results, each backed by
 * its own child fragment. initializeComponent finds the tab strip and pager in the inflated view,
 * then builds the adapter, attaches a page listener that tells the newly shown tab it was
 * selected, and binds the tabs to the pager.
 */
package com.app.ui.main.cricket.myMatches;

import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.cricket.myMatches.live.MyLiveFragment;
import com.app.ui.main.cricket.myMatches.result.MyResultFragment;
import com.app.ui.main.cricket.myMatches.upcoming.MyUpcomingFragment;
import com.google.android.material.tabs.TabLayout;
import com.bramero.R;

public class MyMatchesCricketFragment extends AppBaseFragment {


    TabLayout tabs;
    ViewPager view_pager;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // getView() is dereferenced directly, so this must run after the fragment's view exists.
        tabs = getView().findViewById(R.id.tabs);
        view_pager = getView().findViewById(R.id.view_pager);

        setupViewPager();

    }

    private void setupViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        // Insertion order fixes tab positions: 0 Fixtures, 1 Live, 2 Results.
        viewPagerAdapter.addFragment(new MyUpcomingFragment(), "Fixtures");
        viewPagerAdapter.addFragment(new MyLiveFragment(), "Live");
        viewPagerAdapter.addFragment(new MyResultFragment(), "Results");
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This fires only on a change of page, so the first tab shown at position 0 gets
                // no call from here.
                viewPagerAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set before setupWithViewPager so TabLayout can read the three titles from
        // it.
        view_pager.setAdapter(viewPagerAdapter);
        tabs.setupWithViewPager(view_pager);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_matches;
    }

}
