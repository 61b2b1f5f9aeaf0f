/*
 * Shows the user's football matches in three tabs, Fixtures, Live and Results, with a ViewPager
 * linked to a TabLayout. initializeComponent finds both views after the base setup and then builds
 * the pager. Each time a page is selected, the fragment at that position gets onPageSelected.
 */
package com.app.ui.main.football.myMatches;

import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.football.myMatches.live.MyLiveFragment;
import com.app.ui.main.football.myMatches.result.MyResultFragment;
import com.app.ui.main.football.myMatches.upcoming.MyUpcomingFragment;
import com.google.android.material.tabs.TabLayout;
import com.bramero.R;

public class MyMatchesFootBallFragment extends AppBaseFragment {
    TabLayout tabs;
    ViewPager view_pager;

    ViewPagerAdapter viewPagerAdapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_matches;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView must already exist here, so this method depends on running after the fragment's
        // view is created.
        tabs = getView().findViewById(R.id.tabs);
        view_pager = getView().findViewById(R.id.view_pager);

        setupViewPager();
    }

    private void setupViewPager() {
        // The child fragment manager nests the three pages inside this fragment.
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        // The order of addFragment fixes the page positions 0, 1 and 2 that onPageSelected
        // receives.
        viewPagerAdapter.addFragment(new MyUpcomingFragment(), "Fixtures");
        viewPagerAdapter.addFragment(new MyLiveFragment(), "Live");
        viewPagerAdapter.addFragment(new MyResultFragment(), "Results");

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        view_pager.setAdapter(viewPagerAdapter);
        // Linking after setAdapter lets the tabs be built from the three pages already added.
        tabs.setupWithViewPager(view_pager);
    }
}
